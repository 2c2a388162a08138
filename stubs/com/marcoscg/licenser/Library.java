// Stand-in for marcoscgdev's Licenser (no registry serves it): a dialog listing the libraries the app uses with their licences.
package com.marcoscg.licenser;

public class Library {
    final String name;
    final String url;
    final License license;

    public Library(String name, String url, License license) {
        this.name = name;
        this.url = url;
        this.license = license;
    }
}
