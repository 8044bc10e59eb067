package com.tormerel.comm.endpoint;

/**
 * The site URL of the server (e.g. http://localhost:6080/arcgis); the admin directory lies
 * below it at /admin.
 */
public class EndpointAdmin {

    private final String siteUrl;

    public EndpointAdmin(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /**
     * The URL of a resource of the admin directory, e.g. "/machines" gives
     * http://localhost:6080/arcgis/admin/machines.
     */
    public String getAdminUrl(String resource) {
        String url = siteUrl.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url + "/admin" + resource;
    }
}
