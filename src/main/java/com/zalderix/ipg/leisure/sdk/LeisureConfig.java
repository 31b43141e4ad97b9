/*
 * Holds the player and game identity that LeisureManager reads when building the strings it
 * encrypts. Each null or empty value is stored as an empty string. Values can come from the
 * constructors or from the chained setters of the nested Build class, which follow the same rule.
 */
package com.zalderix.ipg.leisure.sdk;

import android.text.TextUtils;

public class LeisureConfig {
    private String playId;
    private String gameId;
    private String uid;
    private String serviceName;
    private String serviceId;
    private String roleName;
    private String roleId;

    /**
     * For callers without server or role details; those four fields become empty strings.
     */
    public LeisureConfig(String playId, String gameId, String uid) {
        this(playId, gameId, uid, "", "", "", "");
    }

    /**
     * Normalizing here means the getters never return null. A missing role id therefore reads
     * role_id= in LeisureManager's query string, not role_id=null.
     */
    public LeisureConfig(String playId, String gameId, String uid, String serviceName, String serviceId, String roleName, String roleId) {
        this.playId = TextUtils.isEmpty(playId) ? "" : playId;
        this.gameId = TextUtils.isEmpty(gameId) ? "" : gameId;
        this.uid = TextUtils.isEmpty(uid) ? "" : uid;
        this.serviceName = TextUtils.isEmpty(serviceName) ? "" : serviceName;
        this.serviceId = TextUtils.isEmpty(serviceId) ? "" : serviceId;
        this.roleName = TextUtils.isEmpty(roleName) ? "" : roleName;
        this.roleId = TextUtils.isEmpty(roleId) ? "" : roleId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getPlayId() {
        return playId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Mutable builder. Each field starts as an empty string, and each setter returns this same
     * builder so calls can be chained. create copies the current values into a new LeisureConfig.
     */
    public static class Build {
        private String playId;
        private String gameId;
        private String uid;
        private String serviceName;
        private String serviceId;
        private String roleName;
        private String roleId;

        public Build() {
            playId = "";
            gameId = "";
            uid = "";
            serviceName = "";
            serviceId = "";
            roleName = "";
            roleId = "";
        }


        /**
         * Fills playId, which LeisureManager sends as player_id.
         */
        public Build setPlayerId(String playId) {
            this.playId = TextUtils.isEmpty(playId) ? "" : playId;
            return this;
        }

        public Build setGameId(String gameId) {
            this.gameId = TextUtils.isEmpty(gameId) ? "" : gameId;
            return this;
        }

        public Build setUid(String uid) {
            this.uid = TextUtils.isEmpty(uid) ? "" : uid;
            return this;
        }

        public Build setServiceName(String serviceName) {
            this.serviceName = TextUtils.isEmpty(serviceName) ? "" : serviceName;
            return this;
        }

        public Build setServiceId(String serviceId) {
            this.serviceId = TextUtils.isEmpty(serviceId) ? "" : serviceId;
            return this;
        }

        public Build setRoleName(String roleName) {
            this.roleName = TextUtils.isEmpty(roleName) ? "" : roleName;
            return this;
        }

        public Build setRoleId(String roleId) {
            this.roleId = TextUtils.isEmpty(roleId) ? "" : roleId;
            return this;
        }

        public LeisureConfig create() {
            if(playId == null) {
                throw new NullPointerException();
            } else {
                return new LeisureConfig(playId, gameId, uid, serviceName, serviceId, roleName, roleId);
            }
        }
    }
}
