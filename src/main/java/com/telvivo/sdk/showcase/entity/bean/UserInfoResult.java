/*
 * Wraps one nested data object holding a user id and a token; callers call getData() and then read
 * its fields.
 */
package com.telvivo.sdk.showcase.entity.bean;

/**
 * The whole customer/login reply; its data holds the logged-in user's id and token.
 */
public class UserInfoResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a JSON parser can build it without an outer instance.
     */
    public static class DataBean {

        private String userId;
        private String token;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
