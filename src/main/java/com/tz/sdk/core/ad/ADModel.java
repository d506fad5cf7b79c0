/*
 * Holds the common display and download fields of one ad, keeping the network's raw ad object in
 * origin. Subclasses map origin onto these fields in initValue, which the constructor calls right
 * after storing origin. id, adType, positionId and extra have setters for values assigned after
 * construction. toString dumps every field for logging.
 */
package com.tz.sdk.core.ad;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.List;

public abstract class ADModel {

    public Object origin;
    public ADSource adSource;
    public String id;
    public String title;
    public String description;
    public String cta;
    public String image;
    public List<String> imageList;
    public String icon;
    public String h5Url;
    public String packageName;
    public String downloadUrl;
    /**
     * Untyped slot for anything a caller wants to carry with the ad; the base class only stores it
     * and prints it in toString.
     */
    public Object extra;

    public String adType;

    public String positionId;

    /**
     * initValue runs inside this constructor, before the subclass's own field initializers, so it
     * may use origin but not subclass fields, and a subclass field's initializer would overwrite
     * anything initValue wrote to that field.
     */
    public ADModel(Object origin) {
        this.origin = origin;
        initValue();
    }

    /**
     * Must fill this model's fields from origin; origin is whatever the caller passed, with no
     * null check here.
     */
    public abstract void initValue();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getOrigin() {
        return origin;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCta() {
        return cta;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public ADSource getAdSource() {
        return adSource;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setExtra(Object extra){
        this.extra = extra;
    }

    public Object getExtra(){
        return this.extra;
    }

    /**
     * Context is nullable here, so implementations must handle a null context.
     */
    public abstract boolean isAppInstalled(@Nullable Context context);

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ADModel{");
        sb.append("adSource=").append(adSource);
        sb.append(", adType='").append(adType).append('\'');
        sb.append(", positionId='").append(positionId).append('\'');
        sb.append(", downloadUrl='").append(downloadUrl).append('\'');
        sb.append(", packageName='").append(packageName).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", cta='").append(cta).append('\'');
        sb.append(", image='").append(image).append('\'');
        sb.append(", icon='").append(icon).append('\'');
        sb.append(", imageList=").append(imageList);
        sb.append(", h5Url='").append(h5Url).append('\'');
        sb.append(", origin=").append(origin);
        sb.append(", extra=").append(extra);
        sb.append('}');
        return sb.toString();
    }
}
