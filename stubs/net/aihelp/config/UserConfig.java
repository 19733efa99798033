/*
 * Stand-in for AIHelp customer support (the served version has another init callback): no
 * support server behind it, so no agent ever replies.
 */
package net.aihelp.config;

public class UserConfig {
    private final Builder values;

    private UserConfig(Builder builder) {
        values = builder;
    }

    @Override
    public String toString() {
        return "id=" + values.userId + ", name=" + values.userName + ", tags=" + values.userTags
                + ", custom=" + values.customData + ", syncCrm=" + values.syncCrmInfo;
    }

    public static class Builder {
        private String userId;
        private String userName;
        private String userTags;
        private String customData;
        private boolean syncCrmInfo;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setUserTags(String userTags) {
            this.userTags = userTags;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setSyncCrmInfo(boolean syncCrmInfo) {
            this.syncCrmInfo = syncCrmInfo;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
