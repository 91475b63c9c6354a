/*
 * Holds a list of AtUserModel entries, which starts as an empty mutable list.
 */
package com.selvidor.flutter.model;

import java.util.ArrayList;

public class AtUsersModel {
    public ArrayList<AtUserModel> atUsers = new ArrayList<>();
}
