package com.selvidor.bean.theme;

import java.io.Serializable;

/**
 * A topic class (tab of the topic list); sent in intents, so Serializable.
 */
public class ThemeClassBean implements Serializable {
    /** The class id, as moments carry it in themeClass. */
    public String type;
}
