/*
 * User fields that Gson reads from the login reply; a field missing from the JSON stays null.
 */
package com.peldevo.aoneng.bussiness.bean;

public class UserData {
    public String id;
    public String username;
    public String nickName;
    public String token;
}
