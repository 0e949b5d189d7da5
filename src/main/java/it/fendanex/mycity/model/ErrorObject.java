/*
 * Turns the error body of a refused API request into text that can be shown to the user.
 */
package it.fendanex.mycity.model;

import java.util.List;
import java.util.Map;

/**
 * Error body of a refused request: a message and, for a refused form, the messages per field.
 */
public class ErrorObject {
    public String message;
    public Map<String, List<String>> errors;

    /**
     * The field messages, one a line, or the message when there are none.
     */
    @Override
    public String toString() {
        // With no field errors the message is returned, which may itself be null.
        if (errors == null || errors.isEmpty())
            return message;
        StringBuilder text = new StringBuilder();
        for (List<String> fieldErrors : errors.values())
            for (String error : fieldErrors)
                text.append(text.length() > 0 ? "\n" : "").append(error);
        return text.toString();
    }
}
