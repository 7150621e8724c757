/*
 * Row model for the userGames table. Getters are public but setters are package-private, so only
 * code in the database package, such as UserGameDao.create and fromCursor, fills in a game.
 * Equality compares only the package name, so one package stored under two categories gives two
 * equal objects.
 */
package com.obvanex.gameo.database;

import com.obvanex.gameo.naming.Named;

import java.util.Date;

public class UserGame implements Named, DbEntity {
    private String mPackageName;
    private String mName;
    private String mDeveloperName;
    private String mCategoryId;
    private int mStatus;
    /**
     * -1 when the package was not found on the device while the game was created.
     */
    private long mInstallationTime;
    /**
     * -1 until a run time is recorded; recently run queries skip rows with -1.
     */
    private long mRunRecency;

    public String getPackageName() {
        return mPackageName;
    }

    @Override
    public String getName() {
        return mName;
    }

    public String getDeveloperName() {
        return mDeveloperName;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public int getStatus() {
        return mStatus;
    }

    public long getInstallationTime() {
        return mInstallationTime;
    }

    public long getRunRecency() {
        return mRunRecency;
    }

    void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    void setName(String name) {
        mName = name;
    }

    void setDeveloperName(String developerName) {
        mDeveloperName = developerName;
    }

    void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    void setStatus(int status) {
        mStatus = status;
    }

    void setInstallationTime(long installationTime) {
        mInstallationTime = installationTime;
    }

    void setRunRecency(long runRecency) {
        mRunRecency = runRecency;
    }

    @Override
    public String toString() {
        // Times are printed through Date, so a -1 value shows as one millisecond before the epoch.
        return "mPackageName:" + mPackageName + ", " + "mName:" + mName + ", " + "mDeveloperName:"
                + mDeveloperName + ", " + "mCategoryId:" + mCategoryId + ", " + "mStatus:" + mStatus
                + ", " + "mInstallationTime:" + new Date(mInstallationTime) + ", " + "mRecency:"
                + new Date(mRunRecency) + ", ";
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof UserGame) {
            UserGame other = (UserGame) o;
            // Throws NullPointerException when this game's package name is null.
            equals = mPackageName.equals(other.getPackageName());
        }
        return equals;
    }
}
