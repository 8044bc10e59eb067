/*
 * Converts an admin-directory system licenses response into the matching ssc beans on a licenses
 * subresponse. The constructor only keeps the source response. fillLicenses copies the edition,
 * level and data feature when each is present, and appends converted extensions and features built
 * by the static copyExtensions and copyFeatures helpers. Each converted object is a new ssc bean
 * whose fields are read one by one from the source bean.
 */
package com.tormerel.handler.admin.license;

import com.tormerel.comm.beans.admn.Type_Admin_Directory_System_Licenses_Datafeature;
import com.tormerel.comm.beans.admn.Type_Admin_Directory_System_Licenses_Edition;
import com.tormerel.comm.beans.admn.Type_Admin_Directory_System_Licenses_Extension;
import com.tormerel.comm.beans.admn.Type_Admin_Directory_System_Licenses_Feature;
import com.tormerel.comm.beans.admn.Type_Admin_Directory_System_Licenses_Level;
import com.tormerel.comm.beans.admn.Type_Response_Admin_Directory_System_Licenses;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Admin_Directory_System_Licenses;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LicenseCopier {

    /**
     * Source response given to the constructor; it may be null, in which case fillLicenses sets
     * nothing.
     */
    private final Type_Response_Admin_Directory_System_Licenses response;

    /**
     * Builds a new list of ssc extension beans in the same order as the input, copying the expiry
     * flag, expiration, name and version, and leaves the input list unchanged. Every element must
     * be an admn extension bean or the cast throws; an empty input gives an empty list.
     */
    static List copyExtensions(final List extensionsToCopy){
        final List extensions = new ArrayList();
        final Iterator iterator = extensionsToCopy.iterator();

        while (iterator.hasNext() != false) {

            final Type_Admin_Directory_System_Licenses_Extension extensionOriginal = (Type_Admin_Directory_System_Licenses_Extension)iterator.next();
            // new instance
            final com.tormerel.comm.beans.ssc.Type_Admin_Directory_System_Licenses_Extension extension = new com.tormerel.comm.beans.ssc.Type_Admin_Directory_System_Licenses_Extension();

            // set properties
            extension.setCanExpire(extensionOriginal.isCanExpire());
            extension.setExpiration(extensionOriginal.getExpiration());
            extension.setName(extensionOriginal.getName());
            extension.setVersion(extensionOriginal.getVersion());
            // add
            extensions.add(extension);
        }
        return extensions;
    }

    /**
     * Follows the same pattern as copyExtensions for features, which also carry core count,
     * display name and validity; e.g. a list of three features yields three new ssc feature beans
     * in the same order.
     */
    static List copyFeatures(final List featuresToCopy){
        final List features = new ArrayList();
        final Iterator iterator = featuresToCopy.iterator();

        while (iterator.hasNext() != false) {

            final Type_Admin_Directory_System_Licenses_Feature featureOriginal = (Type_Admin_Directory_System_Licenses_Feature)iterator.next();
            // new instance
            final com.tormerel.comm.beans.ssc.Type_Admin_Directory_System_Licenses_Feature feature = new com.tormerel.comm.beans.ssc.Type_Admin_Directory_System_Licenses_Feature();

            // set properties
            feature.setCanExpire(featureOriginal.isCanExpire());
            feature.setCoreCount(featureOriginal.getCoreCount());
            feature.setDisplayName(featureOriginal.getDisplayName());
            feature.setExpiration(featureOriginal.getExpiration());
            feature.setIsValid(featureOriginal.isIsValid());
            feature.setName(featureOriginal.getName());
            feature.setVersion(featureOriginal.getVersion());
            // add
            features.add(feature);
        }
        return features;
    }

    /**
     * Only stores the reference; no copying happens until fillLicenses is called.
     */
    LicenseCopier(final Type_Response_Admin_Directory_System_Licenses licenses) {
        super();
        response = licenses;
    }

    void fillLicenses(final Type_Subresponse_Admin_Directory_System_Licenses sscResponse) {
        // A null source leaves the subresponse untouched.
        if (response != null) {

            final Type_Admin_Directory_System_Licenses_Edition edition = response.getEdition();
            // Each single-valued part is converted only when present, so a missing edition, level
            // or data feature leaves the subresponse's corresponding field as it was.
            if (edition != null) {
                final com.tormerel.comm.beans.ssc.Type_Admin_Directory_System_Licenses_Edition sscEdition = new com.tormerel.comm.beans.ssc.Type_Admin_Directory_System_Licenses_Edition();

                sscEdition.setCanExpire(edition.isCanExpire());
                sscEdition.setExpiration(edition.getExpiration());
                sscEdition.setFeatureName(edition.getFeatureName());
                sscEdition.setName(edition.getName());
                sscEdition.setVersion(edition.getVersion());

                sscResponse.setEdition(sscEdition);
            }
            final Type_Admin_Directory_System_Licenses_Level level = response.getLevel();
            if (level != null) {
                final com.tormerel.comm.beans.ssc.Type_Admin_Directory_System_Licenses_Level sscLevel = new com.tormerel.comm.beans.ssc.Type_Admin_Directory_System_Licenses_Level();

                sscLevel.setCanExpire(level.isCanExpire());
                sscLevel.setExpiration(level.getExpiration());
                sscLevel.setName(level.getName());
                sscLevel.setVersion(level.getVersion());

                sscResponse.setLevel(sscLevel);
            }
            final Type_Admin_Directory_System_Licenses_Datafeature datafeature = response.getDatafeature();
            if (datafeature != null) {
                final com.tormerel.comm.beans.ssc.Type_Admin_Directory_System_Licenses_Datafeature sscDatafeature = new com.tormerel.comm.beans.ssc.Type_Admin_Directory_System_Licenses_Datafeature();

                sscDatafeature.setCanExpire(datafeature.isCanExpire());
                sscDatafeature.setChecksum(datafeature.getChecksum());
                sscDatafeature.setEcpCode(datafeature.getEcpCode());
                sscDatafeature.setExpiration(datafeature.getExpiration());
                sscDatafeature.setName(datafeature.getName());
                sscDatafeature.setVersion(datafeature.getVersion());

                sscResponse.setDatafeature(sscDatafeature);
            }

            final List extensions = response.getExtensions();
            if (extensions != null) {
                // Converted entries are appended with addAll to the list getExtensions returns
                // rather than replacing it, so entries already in that list stay.
                sscResponse.getExtensions().addAll(copyExtensions(extensions));
            }
            final List features = response.getFeatures();
            if (features != null) {
                // Features follow the same rule: skipped when the source list is null, appended
                // otherwise.
                sscResponse.getFeatures().addAll(copyFeatures(features));
            }
        }
    }

}
