/*
 * Validates update offers from the server before download and checks a downloaded archive's
 * identity before install. accept checks version, size, package, certificate digest, hash format,
 * release id and text lengths. It then requires the download URL to use the same scheme, host and
 * port as the API base, under a fixed artifacts path named by the hash. archive compares the
 * archive's version and single signer with the offer, the running app and the expected certificate
 * digest.
 */
package com.cybevia.owner;

import java.net.URI;
import java.util.List;
import java.util.UUID;

final class UpdatePolicy {
    /**
     * Expected signing-certificate digest; the offer, the running app's signer and the archive's
     * signer must all equal it.
     */
    static final String CERT = "1e08a903aef9c3a721510b64ec764d01d3d094eb954161b62544ea8f187b5953";

    /**
     * Plain holder filled by parse; its fields are not final.
     */
    static final class Offer {
        String id;
        long code;
        String name;
        String url;
        String sha;
        long bytes;
        String pkg;
        String cert;
        String notes;
        boolean required;

        Offer(String id, long code, String name, String url, String sha, long bytes,
              String pkg, String cert, String notes, boolean required) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.url = url;
            this.sha = sha;
            this.bytes = bytes;
            this.pkg = pkg;
            this.cert = cert;
            this.notes = notes;
            this.required = required;
        }
    }

    /**
     * Any exception, such as a null field or a malformed UUID or URI, returns false. Example:
     * installed code 41, offer 42 and 50 MiB pass the numeric checks, while offer 41 or 130 MiB
     * fails, since the cap is 125829120 bytes.
     */
    static boolean accept(Offer offer, long installedCode, String base, String packageName) {
        if (offer == null || installedCode <= 0) return false;
        try {
            if (offer.code <= installedCode || offer.code > Integer.MAX_VALUE
                    || offer.bytes < 1 || offer.bytes > 120L * 1024L * 1024L
                    || !packageName.equals(offer.pkg) || !CERT.equals(offer.cert)
                    || !offer.sha.matches("[a-f0-9]{64}")
                    || !UUID.fromString(offer.id).toString().equals(offer.id)
                    || offer.name == null || offer.name.length() > 30
                    || offer.notes == null || offer.notes.length() > 5000) return false;
            URI expected = new URI(base);
            URI actual = new URI(offer.url);
            // Only http or https, matching the base exactly with no credentials, query or
            // fragment, and a path that ends in the offer's hash.
            return ("https".equals(actual.getScheme()) || "http".equals(actual.getScheme()))
                    && actual.getScheme().equals(expected.getScheme())
                    && actual.getHost() != null
                    && actual.getHost().equalsIgnoreCase(expected.getHost())
                    && port(actual) == port(expected)
                    && actual.getUserInfo() == null
                    && actual.getRawQuery() == null
                    && actual.getRawFragment() == null
                    && actual.getRawPath().equals("/api/app/releases/artifacts/" + offer.sha + ".apk");
        } catch (Exception ignored) {
            return false;
        }
    }

    private static int port(URI uri) {
        return uri.getPort() != -1 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80;
    }

    /**
     * Requires exactly one signer on each side. Installing also needs the archive's version code
     * to match the offer and exceed the installed one.
     */
    static boolean archive(Offer offer, long installedCode, String packageName, long actualCode,
                           List<String> runningSigners, List<String> archiveSigners) {
        return offer != null && offer.code == actualCode && actualCode > installedCode
                && offer.pkg.equals(packageName) && runningSigners != null && archiveSigners != null
                && runningSigners.size() == 1 && archiveSigners.size() == 1
                && CERT.equals(offer.cert) && CERT.equals(runningSigners.get(0))
                && CERT.equals(archiveSigners.get(0));
    }
}
