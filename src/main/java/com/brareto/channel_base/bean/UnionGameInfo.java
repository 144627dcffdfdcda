/*
 * Holds one reported game role as five plain string fields with getters and setters;
 * ServiceInfo.getRole copies these values into the role block of signed requests, taking the
 * object from CacheManager.
 */
package com.brareto.channel_base.bean;

/**
 * The game role that the game last reported: role and server of the player.
 */
public class UnionGameInfo {
    private String role_id;
    /**
     * Kept as a string like the ids, so a level is passed on exactly as the game gave it and never
     * parsed here.
     */
    private String role_level;
    private String role_name;
    private String server_id;
    private String server_name;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    @Override
    public String toString() {
        // Puts every field in single quotes; a null field prints as null between the quotes,
        // because string concatenation turns null into that word.
        return "UnionGameInfo{" +
                "role_id='" + role_id + '\'' +
                ", role_level='" + role_level + '\'' +
                ", role_name='" + role_name + '\'' +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                '}';
    }
}
