/*
 * Process-wide registry that lazily starts named background HandlerThreads and hands out Handlers
 * bound to their loopers, plus one Handler on the main looper. getInstance builds the singleton
 * under a shared lock. getHandler creates the map on first use, then, holding the same lock,
 * starts a thread for each name not seen before and caches it with its Handler, so later calls
 * with that name reuse it. No thread started here is ever quit by this class.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import java.util.HashMap;

public class BackgroundHandlers {
    private static volatile BackgroundHandlers instance = null;
    /**
     * Keyed by thread name; each entry pairs the started thread with a Handler on its looper, so
     * asking twice for one name returns the same Handler.
     */
    private volatile HashMap<String, Pair<HandlerThread, Handler>> threadHandlers;
    private Handler mainHandler;

    /**
     * One lock guards both the singleton creation and every read and write of the handler map.
     */
    private static volatile Object lock = new Object();

    private BackgroundHandlers() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static BackgroundHandlers getInstance(){
        //standard double check idiom...
        if(instance == null){
            synchronized (lock){
                if(instance == null){
                    instance = new BackgroundHandlers();
                }
            }
        }
        return  instance;
    }

    public Handler getMainHandler(){
        return mainHandler;
    }

    public Handler getContentObserverHandler(){
        // Every caller shares this one thread, so long work posted here delays everything else
        // queued on it.
        return getHandler("pipelineContentObserver");
    }

    public Handler getViewCompilerHandler(){
        return getHandler("pipelineViewCompiler");
    }



    /**
     * The name is both the map key and the new thread's name.
     */
    public Handler getHandler(String name){
        if(threadHandlers == null){
            synchronized (lock){
                if (threadHandlers == null){
                    threadHandlers = new HashMap<String, Pair<HandlerThread, Handler>>();
                }
            }
        }
        synchronized (lock){
        if(!threadHandlers.containsKey(name)){
            synchronized (lock){
                if(!threadHandlers.containsKey(name)){
                    HandlerThread thread = new HandlerThread(name);
                    thread.start();
                    // getLooper waits until the new thread has prepared its looper, so the Handler
                    // is bound before the entry is stored.
                    Handler handler = new Handler(thread.getLooper());
                    threadHandlers.put(name, new Pair<HandlerThread, Handler>(thread, handler));
                }
            }
        }
        return threadHandlers.get(name).second;
        }
    }
}
