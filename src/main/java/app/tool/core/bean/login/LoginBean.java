/*
 * Holds the user id and token parsed from a sign-in reply.
 */
package app.tool.core.bean.login;

public class LoginBean {

    public String userId;
    public String token;

}
