/*
 * Describes the latest published build as text fields plus a nested BinaryBean for the package
 * size; version, versionShort and changelog come straight from the reply, and nothing here
 * compares them with the installed build.
 */
package com.example.cityriverchiefoffice.bean;

/**
 * Reply of the update check at AppConfig.UPDATAURL: the latest published build.
 */
public class UpDataBean {

    private String name;
    /**
     * Text, not a number, so any comparison with the running build has to parse it first.
     */
    private String version;
    private String versionShort;
    private String changelog;
    private String install_url;
    private BinaryBean binary;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionShort() {
        return versionShort;
    }

    public void setVersionShort(String versionShort) {
        this.versionShort = versionShort;
    }

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public String getInstall_url() {
        return install_url;
    }

    public void setInstall_url(String install_url) {
        this.install_url = install_url;
    }

    public BinaryBean getBinary() {
        return binary;
    }

    public void setBinary(BinaryBean binary) {
        this.binary = binary;
    }

    /**
     * A nested object in the reply; null when the reply has no binary part, so
     * getBinary().getFsize() needs a null check.
     */
    public static class BinaryBean {

        /** Size of the package in bytes. */
        private long fsize;

        public long getFsize() {
            return fsize;
        }

        public void setFsize(long fsize) {
            this.fsize = fsize;
        }
    }
}
