/*
 * Read-only title, message, created and image strings exposed only through getters. With no
 * setters or constructor, only reflection fills them, and otherwise they read null.
 */
package melmeno.co.in.Pojo;

public class Notification {

    private String title;
    private String message;
    private String created;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated() {
        return created;
    }

    public String getImage() {
        return image;
    }
}
