// Stand-in for the Facebook SDK's profile tracker: it hears each profile change from its making
// until stopTracking.
package com.facebook;

public abstract class ProfileTracker {

    public ProfileTracker() {
        Profile.trackers.add(this);
    }

    public void stopTracking() {
        Profile.trackers.remove(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
