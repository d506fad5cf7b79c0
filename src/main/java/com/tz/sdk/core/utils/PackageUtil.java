/*
 * Collects class names of a package from the class path, and reads the app's signature hash and
 * package file size. getClassNames asks the class loader for every root holding the package's
 * directory. It walks plain directories recursively through addClassNames and scans jar entries by
 * prefix, gathering names into one sorted set so that a class seen under two roots is listed once.
 */
package com.tz.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 应用包工具类
 */
public final class PackageUtil {

    /**
     * The top-level classes of the app's code whose package is or lies under packageName, found
     * through the context's class loader; nested classes are left out. Null when the class path
     * can't be read.
     */
    public static List<String> getClassNames(Context context, String packageName) {
        // For "com.tz.sdk.module" the resource path is "com/tz/sdk/module".
        String path = packageName.replace('.', '/');
        TreeSet<String> classNames = new TreeSet<>();
        try {
            Enumeration<URL> urls = context.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // URL paths escape characters such as spaces, so the path is decoded before it is
                // used as a file. URLs of other protocols are skipped.
                if ("file".equals(url.getProtocol())) {
                    addClassNames(new File(URLDecoder.decode(url.getPath(), "UTF-8")), packageName, classNames);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jarFile = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jarFile.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // The trailing slash keeps a sibling such as "com/tz/sdkx" out. The whole
                        // jar is listed, so entries in subpackages are kept too.
                        if (name.startsWith(path + "/") && isTopLevelClass(name)) {
                            // Strips the six characters of ".class" and turns slashes into dots:
                            // "com/tz/sdk/module/TZModule.class" becomes
                            // "com.tz.sdk.module.TZModule".
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.error("TZSDK_PackageUtil_getClassNames", e.getLocalizedMessage(), false);
            return null;
        }
        // A package found nowhere yields an empty list, not null.
        return new ArrayList<>(classNames);
    }

    private static void addClassNames(File dir, String packageName, TreeSet<String> classNames) {
        File[] files = dir.listFiles();
        // listFiles gives null for a path that is not a readable directory.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // Each subdirectory extends the package name, so walking from com/tz/sdk reaches
                // com.tz.sdk.module.TZModule.
                addClassNames(file, packageName + "." + name, classNames);
            } else if (isTopLevelClass(name)) {
                classNames.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
    }

    private static boolean isTopLevelClass(String fileName) {
        // Any name containing a $ is dropped, which removes nested and anonymous classes.
        return fileName.endsWith(".class") && !fileName.contains("$");
    }

    /**
     * The MD5 of the app's first signature, null where there is none.
     */
    public static String getPackageSignature(Context context) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // The hash is taken over the signature's character string through StringUtil.toMD5.
            return signatures == null || signatures.length == 0
                    ? null : StringUtil.toMD5(signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The size in bytes of the app's package file.
     */
    public static long getPackageSize(Context context) {
        // File.length gives 0 when sourceDir names no file.
        return new File(context.getApplicationInfo().sourceDir).length();
    }
}
