/*
 * Plain holder for one history entry: a page name, its address and a random key; the key can be
 * set but has no getter here.
 */
package com.welvetor.appmaster.history;

public class HistoryModel {

    String name;
    String url;
    String random;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRandom(String random) {
        this.random = random;
    }
}
