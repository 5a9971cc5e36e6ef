package com.dradatro.android.common.viewmodel;

import android.content.Context;

import gueei.binding.Observable;
import gueei.binding.collections.ArrayListObservable;

/**
 * The Facebook friends the user may invite, each with a check mark (bound to the invite list).
 */
public class FacebookFriendsViewModel {

    public final ArrayListObservable<FriendViewModel> contacts = new ArrayListObservable<>(FriendViewModel.class);

    public FacebookFriendsViewModel(Context context) {
    }

    /**
     * One friend: the id (what toString gives, as app requests name their recipients), the name
     * shown, whether it is checked, and how many devices the friend uses. Friends sort by name.
     */
    public static class FriendViewModel implements Comparable<FriendViewModel> {
        public final String id;
        public final Observable<String> name;
        public final Observable<Boolean> checked = new Observable<>(Boolean.class, false);
        public final int deviceCount;

        public FriendViewModel(String id, String firstName, String lastName, int deviceCount) {
            this.id = id;
            this.name = new Observable<>(String.class, (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName));
            this.deviceCount = deviceCount;
        }

        @Override
        public int compareTo(FriendViewModel other) {
            return name.get().compareToIgnoreCase(other.name.get());
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
