/*
 * Serializable gift catalogue entry whose id is a String while price and popularity are ints.
 */
package com.selvidor.bean.gift;

import java.io.Serializable;

public class WinkGiftBean implements Serializable {
	public String icon;
	public String title;
	public int price;
	public int popularity;
	public String id;
}
