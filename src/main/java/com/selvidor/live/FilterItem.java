package com.selvidor.live;

/**
 * One colour filter: the effect resource the EffectManager loads for it.
 */
public class FilterItem {
    private final String resource;

    public FilterItem(String resource) {
        this.resource = resource;
    }

    public String getResource() {
        return resource;
    }
}
