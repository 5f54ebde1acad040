// Stand-in for the Matisse library: written for this project. Why an item cannot be selected.
package com.zhihu.matisse.internal.entity;

public final class IncapableCause {
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
