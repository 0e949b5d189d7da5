/*
 * Generic Gson target for the server's JSON envelope. The payload arrives under either data or
 * widgets, both typed T, and a key absent from the JSON leaves its getter returning null.
 */
package it.fendanex.mycity.api;

import java.io.Serializable;

public class APIResponse<T> implements Serializable {
    private T data;
    private T widgets;

    private String error;
    private String message;


    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getWidgets() {
        return widgets;
    }

    public void setWidgets(T widgets) {
        this.widgets = widgets;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
