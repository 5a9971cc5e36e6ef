package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

import kotlin.collections.CollectionsKt;

public final class LanguageSet extends LinkedHashSet<String>
{
    @Override
    public final boolean contains(Object element)
    {
        // A null element passes through as a String lookup. Any other non-String returns false
        // without a lookup.
        if (element != null ? element instanceof String : true)
        {
            return containsLanguage((String) element);
        }
        else
        {
            return false;
        }
    }

    @Override
    public final boolean remove(Object element)
    {
        if (element != null ? element instanceof String : true)
        {
            return removeLanguage((String) element);
        }
        else
        {
            return false;
        }
    }

    @Override
    public final int size()
    {
        // count calls super.size directly. Routing it through the overridden size would recurse
        // forever, and the same applies to containsLanguage and removeLanguage.
        return count();
    }

    public boolean containsLanguage(String language) {
        return super.contains(language);
    }

    public int count() {
        return super.size();
    }

    public boolean removeLanguage(String language) {
        return super.remove(language);
    }

    /**
     * Joins all non-empty languages, which this {@link LanguageSet} contains, using a comma as the delimiter.
     *
     * @return A string including all added non-empty languages separated by a comma or an empty string, in
     *         case no such language is part of this {@link LanguageSet}.
     */
    public final String joinLanguages()
    {
        Collection<String> languages = new ArrayList<>();
        Iterator<String> iterator = iterator();
        while (iterator.hasNext())
        {
            String language = iterator.next();
            // Null and empty entries are skipped. For example, {"de", "", "en"} gives "de,en".
            if (language != null && language.length() != 0)
            {
                languages.add(language);
            }
        }
        // A limit of -1 means no truncation, so the "..." marker never appears.
        return CollectionsKt.joinToString(languages, ",", "", "", -1, "...", null);
    }
}
