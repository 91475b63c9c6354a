/*
 * Serializable contact whose strings default to empty and whose selection flag starts false.
 */
package com.selvidor.bean;

import java.io.Serializable;

public class ContactBean implements Serializable {

    /**
     * A fixed version id keeps saved instances readable after compatible field changes, instead of
     * relying on a computed id.
     */
    private static final long serialVersionUID = 1L;

    public String userId = "";
    public String nickName = "";
    public String nickNamePinYin = "";
    public String avatar = "";
    public String bgImage = "";
    public boolean isSelected = false;
}
