/*
 * Configures the nutrition endpoint: it tells Gson which attribute and meta classes belong to each
 * resource and response type, and it adds an Accept-Language header to outgoing requests.
 * configureClient installs an EndpointInterceptor that calls back into proceedWithLanguage. That
 * method reads the current LanguageSet at request time, so setLanguages affects later requests.
 * configureGson registers the structure deserializers and keeps the builder for test access.
 */
package app.core;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.nutrition.NutritionEndpoint;
import com.dradatro.android.network.nutrition.communication.FoodDetailResponseStructure;
import com.dradatro.android.network.nutrition.communication.FoodSuggestionsResponseStructure;
import com.dradatro.android.network.nutrition.communication.SearchResponseStructure;
import com.dradatro.android.network.nutrition.communication.attributes.FoodAttributes;
import com.dradatro.android.network.nutrition.communication.attributes.FoodSearchResultAttributes;
import com.dradatro.android.network.nutrition.communication.attributes.FoodSuggestionAttributes;
import com.dradatro.android.network.nutrition.communication.attributes.FoodSuggestionsMeta;
import com.dradatro.android.network.nutrition.communication.attributes.SearchResultMeta;
import com.dradatro.android.network.nutrition.communication.attributes.ServingAttributes;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public class NutritionCommunication extends BaseCommunication<NutritionEndpoint> 
{
    /**
     * Shared by every instance; the adapter holds no state, so one object serves them all.
     */
    private static final ResourceTypeAdapter resourceAdapter = new ResourceTypeAdapter()
    {
        @Override
        protected Class<? extends Attributes> getAttributesClass(final String attributesType)
        {
            // Four resource types are recognized; any other type returns null, and its attributes
            // stay null after deserialization.
            if (attributesType.equals("food"))
            {
                return FoodAttributes.class;
            }
            else if (attributesType.equals("food_search_result"))
            {
                return FoodSearchResultAttributes.class;
            }
            else if (attributesType.equals("serving"))
            {
                return ServingAttributes.class;
            }
            else if (attributesType.equals("food_tracking_suggestion"))
            {
                return FoodSuggestionAttributes.class;
            }

            return null;
        }
    };
    private LanguageSet languages = new LanguageSet();
    private GsonBuilder gsonBuilder;

    public NutritionCommunication(CommunicationConfig config) 
    {
        super(NutritionEndpoint.class, config);

        // Seeds the set with the default locale's language, e.g. "en"; the locale is read once
        // here, so a later locale change is not reflected.
        this.languages.add(Locale.getDefault().getLanguage());
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public GsonBuilder getGsonBuilder()
    {
        // Null until configureGson has run.
        return gsonBuilder;
    }

    @Override
    protected ResourceTypeAdapter createResourceAdapter()
    {
        return resourceAdapter;
    }

    @Override
    protected String getLogTag() 
    {
        return "NutritionCommunication";
    }

    @Override
    protected void configureClient(OkHttpClient.Builder clientbuilder)
    {
        // Passes this instance so the interceptor can call proceedWithLanguage on every outgoing
        // request.
        clientbuilder.addInterceptor(new EndpointInterceptor(this));
    }

    /**
     * Configures the {@link Request.Builder} with the corresponding
     * {@link Request.Builder#addHeader(String, String)}.
     *
     * @param chain The {@link Interceptor.Chain} which should get decorated
     * @return The {@link Response} for this {@link Interceptor.Chain}.
     */
    final Response proceedWithLanguage(Interceptor.Chain chain) throws IOException
    {
        Request.Builder requestBuilder = chain.request().newBuilder();

        // An Accept-Language header already on the request wins; the language list is added only
        // when none is present.
        if (chain.request().headers("Accept-Language").isEmpty())
        {
            // joinLanguages drops null and empty entries and joins the rest with commas, e.g.
            // {"en", "de"} gives "en,de".
            requestBuilder.addHeader("Accept-Language", this.languages.joinLanguages());
        }

        // requestBuilder is declared as Request.Builder, so the instanceof test holds for any
        // builder and the request is built through OkHttp3Instrumentation.build.
        Request request = !(requestBuilder instanceof Request.Builder) ? requestBuilder.build()
                : OkHttp3Instrumentation.build(requestBuilder);

        return chain.proceed(request);
    }

    /**
     * An implementation of {@link BaseCommunication#configureGson(GsonBuilder)} for this
     * specific {@link NutritionCommunication}. This method does register more specific
     * {@link StructureDeserializer}s for the nutrition response structures.
     *
     * @param builder your builder
     */
    @Override
    protected void configureGson(GsonBuilder builder)
    {
        // Stored so getGsonBuilder can hand it out.
        this.gsonBuilder = builder;
        builder.registerTypeAdapter(SearchResponseStructure.class, new StructureDeserializer<SearchResponseStructure>(SearchResponseStructure.class)
        {

            @Override
            protected Class<? extends Meta> getMetaClass()
            {
                return SearchResultMeta.class;
            }
        });
        // No meta class is given here, so a meta block on a food detail response becomes an empty
        // Meta.
        builder.registerTypeAdapter(FoodDetailResponseStructure.class, new StructureDeserializer<FoodDetailResponseStructure>(FoodDetailResponseStructure.class));
        builder.registerTypeAdapter(FoodSuggestionsResponseStructure.class, new StructureDeserializer<FoodSuggestionsResponseStructure>(FoodSuggestionsResponseStructure.class)
        {

            @Override
            protected Class<? extends Meta> getMetaClass()
            {
                return FoodSuggestionsMeta.class;
            }
        });
    }

    public LanguageSet getLanguages()
    {
        return languages;
    }

    public void setLanguages(LanguageSet languages)
    {
        // The set must not be null, because proceedWithLanguage calls joinLanguages on it for each
        // request without an Accept-Language header.
        this.languages = languages;
    }

    @Nullable
    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected long getCacheSize() {
        // 10485760 equals 10 × 1024 × 1024.
        return 10485760L;
    }
}
