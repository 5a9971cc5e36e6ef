/*
 * Keeps the user's granted abilities as an in-memory list, loaded from and saved back to a
 * preference string. One lazily created instance is shared. updateFromResponse and reset change
 * the list, save it, and then push the instance to observers, who receive it on the Android main
 * thread. An ability is a plain name, and its presence in the list means it is granted.
 */
package app.core;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAbilities {

    private static UserAbilities instance = null;

    /**
     * Serialized so that onNext may be called from any thread. As a PublishSubject, it gives
     * subscribers only the updates emitted after they subscribe.
     */
    private Subject<UserAbilities> subject = PublishSubject.<UserAbilities>create().toSerialized();

    // Abilities are persisted as a single '#'-separated string
    private Preference2<String> abilitiesStore = new Preference2<>(String.class, "abilities", "");

    private List<String> abilities;

    private UserAbilities() {
        String prefAbilities = abilitiesStore.get();
        if (!TextUtils.isEmpty(prefAbilities)) {
            String[] abilitiesAvailable = prefAbilities.split("#");
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
            // add or remove on it would throw.
            abilities = new ArrayList<>(Arrays.asList(abilitiesAvailable));
        } else {
            abilities = new ArrayList<>();
        }
    }

    public static UserAbilities getInstance() {
        if (instance == null) {
            instance = new UserAbilities();
        }
        return instance;
    }

    public void updateFromResponse(MeResponse response) {
        HashMap<String, Boolean> responseAbilities = response.getAbilities();

        // A response without an abilities map leaves the list untouched and notifies no observer.
        if (responseAbilities == null){
            return;
        }

        // When nothing is stored, only the true entries are added; otherwise the map is merged.
        // For example, stored [a, b] merged with {b: false, c: true, d: false} becomes [a, c].
        if (abilities.isEmpty()) {
            addNewAbilities(responseAbilities);
        } else {
            mergeAbilities(responseAbilities);
        }
        subject.onNext(this);
    }

    public boolean hasAbility(String ability) {
        return abilities.contains(ability);
    }

    private void addNewAbilities(HashMap<String, Boolean> abilitiesMap) {
        for (Map.Entry<String, Boolean> entry : abilitiesMap.entrySet()) {
            if (entry.getValue() == Boolean.TRUE) {
                abilities.add(entry.getKey());
            }
        }
        save(abilities);
    }

    private void mergeAbilities(HashMap<String, Boolean> abilitiesMap) {
        for (Map.Entry<String, Boolean> entry : abilitiesMap.entrySet()) {
            if (hasAbility(entry.getKey())) {
                if (entry.getValue() == Boolean.FALSE) {
                    abilities.remove(entry.getKey());
                }
            } else if (entry.getValue() == Boolean.TRUE) {
                abilities.add(entry.getKey());
            }
        }
        save(abilities);
    }

    private void save(List<String> abilities) {
        // An empty list joins to an empty string, which the constructor reads back as no
        // abilities.
        String joinedAbilities = TextUtils.join("#", abilities.toArray(new String[0]));
        abilitiesStore.set(joinedAbilities);
    }

    public void reset() {
        abilities.clear();
        save(abilities);
        subject.onNext(this);
    }

    public Observable<UserAbilities> observe() {
        // hide() keeps callers from casting the result back to the Subject and emitting on it.
        return subject.hide().observeOn(AndroidSchedulers.mainThread());
    }
}
