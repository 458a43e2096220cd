/*
 * Creates service objects by reflection through their public no-argument constructors, and copies
 * app start-up settings into the shared SdkConfig singleton. On the first create call,
 * constructors for the user, game and session services are looked up and cached by class name.
 * Other classes are still accepted through a direct constructor lookup. initialize fills
 * SdkConfig's context, server address, client name and version name, then initializes NetworkUtils
 * with the same context.
 */
package com.brimevia.gameservice.api;

import com.brimevia.gameservice.core.config.SdkConfig;
import com.brimevia.gameservice.service.session.SessionService;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.pojo.AppInitParam;
import com.brimevia.gameservice.util.NetworkUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {
    private static final Map<String, Constructor> serviceConstructors = new HashMap<>();

    /**
     * This method is to create service class instances using Reflection.
     *
     * @param serviceClass
     * @return T
     */
    public static <T> T create(final Class<T> serviceClass) {
        T instance = null;
        if (serviceClass == null) {
            return null;
        }

        // The cache is filled lazily, only while it is empty, so the first create call pays for
        // the three constructor lookups.
        if (serviceConstructors.isEmpty()) {
            registerServices();
        }
        try {
            String className = serviceClass.getName();
            Constructor ctor;
            if (serviceConstructors.containsKey(className)) {
                ctor = serviceConstructors.get(className);
            } else {
                // A class that is not in the cache is looked up on each call and never cached, so
                // every such create repeats the reflection.
                ctor = serviceClass.getConstructor();
            }

            // Any reflective failure is caught below, leaving instance null; the caller gets null
            // for a missing constructor just as for a null class.
            instance = (T) ctor.newInstance();

        } catch (NoSuchMethodException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        }

        return instance;
    }

    //note: the below code can only support the api that has no-argument constructor
    private static void registerServices() {
        try {
            serviceConstructors.put(UserService.class.getName(),
                    UserService.class.getConstructor());
            serviceConstructors.put(GameService.class.getName(),
                    GameService.class.getConstructor());
            serviceConstructors.put(SessionService.class.getName(),
                    SessionService.class.getConstructor());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is to initialize the service by passing AppintParam. This App Init Param object is being
     * set in singleton SdkConfig object.
     *
     * @param appInitParam
     */
    public static void initialize(AppInitParam appInitParam) {
        // Every setter reads the same AppInitParam, and NetworkUtils.init is given that context
        // too.
        SdkConfig.getInstance().setContext(appInitParam.getContext());
        SdkConfig.getInstance().setServerAddress(appInitParam.getServerAddress());
        SdkConfig.getInstance().setClientName(appInitParam.getClientName());
        SdkConfig.getInstance().setVersionName(appInitParam.getVersionName());
        NetworkUtils.init(appInitParam.getContext());
    }
}
