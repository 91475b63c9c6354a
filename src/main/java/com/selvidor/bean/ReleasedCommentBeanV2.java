/*
 * Comment id and its moment id, both strings, with no base class.
 */
package com.selvidor.bean;

public class ReleasedCommentBeanV2 {
    public String id;

    public String momentsId;
}
