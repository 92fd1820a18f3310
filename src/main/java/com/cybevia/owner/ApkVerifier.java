/*
 * Checks that a downloaded APK file is an acceptable update for the running app. verify first
 * compares the file's length and SHA-256 (from UpdateTransfer.sha) with the offer. It then reads
 * package info for the installed app and for the archive, using the same flags for both. The
 * version codes, package name and signer digest lists go to UpdatePolicy.archive, which makes the
 * final decision. code, flags and signers each branch on API 28 (Android P) so the same calls work
 * on older devices.
 */
package com.cybevia.owner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ApkVerifier {
    /**
     * From API 28 on, the long version code is read; older releases only expose the int
     * versionCode.
     */
    static long code(PackageInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return info.getLongVersionCode();
        return info.versionCode;
    }

    static PackageInfo installed(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(
                context.getPackageName(), flags());
    }

    /**
     * On API 28 and later, both signing flags are requested so that signingInfo is filled; earlier
     * releases only know GET_SIGNATURES.
     */
    static int flags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return PackageManager.GET_SIGNING_CERTIFICATES
                    | PackageManager.GET_SIGNATURES;
        return PackageManager.GET_SIGNATURES;
    }

    /**
     * Returns one lowercase hex SHA-256 string of 64 characters per signer certificate, in
     * platform order. A missing signingInfo or signatures array gives an empty list instead of an
     * error.
     */
    static List<String> signers(PackageInfo info) throws Exception {
        Signature[] value;
        List<String> result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            value = info.signingInfo == null ? null
                    : info.signingInfo.getApkContentsSigners();
        else
            value = info.signatures;
        result = new ArrayList<>();
        if (value != null)
            for (Signature signature : value) {
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest(signature.toByteArray());
                StringBuilder text = new StringBuilder();
                for (byte item : digest)
                    text.append(String.format(Locale.ROOT, "%02x", item & 255));
                result.add(text.toString());
            }
        return result;
    }

    static boolean verify(Context context, File file, UpdatePolicy.Offer offer)
            throws Exception {
        PackageInfo current;
        PackageInfo archive;

        // The cheap checks come first: a missing file or a length other than offer.bytes returns
        // false before the whole file is hashed.
        if (!file.isFile() || file.length() != offer.bytes
                || !offer.sha.equals(UpdateTransfer.sha(file)))
            return false;
        current = installed(context);
        // getPackageArchiveInfo returns null for a file it cannot parse as a package, and verify
        // then returns false.
        archive = context.getPackageManager().getPackageArchiveInfo(
                file.getAbsolutePath(), flags());
        // The archive must carry this app's own package name before the policy compares versions
        // and signers.
        return archive != null && context.getPackageName().equals(
                archive.packageName) && UpdatePolicy.archive(offer, code(current),
                archive.packageName, code(archive), signers(archive),
                signers(current));
    }
}
