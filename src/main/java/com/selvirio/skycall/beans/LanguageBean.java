/*
 * Mutable row model for LanguageAdapter: the language label, plus whether it is the selected one,
 * which decides if the check mark shows.
 */
package com.selvirio.skycall.beans;

/**
 * 语言选项
 */
public class LanguageBean {
    private String language;
    private boolean checked;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
