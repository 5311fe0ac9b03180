/*
 * Runs a config fetch against the bound config service and turns its reply into a map from
 * namespace to keys to byte values. fetch enqueues a FetchTask whose executeOn gathers custom
 * variables, identifiers and named values into one zzadj request and hands it to the service
 * together with the task's callback. That callback converts the reply through toDataMap into a
 * FetchResult and sets it on the task, while createFailedResult supplies an empty FetchResult
 * carrying only a status. BaseFetchCall links the client framework to executeOn by casting the
 * connection to ConfigServiceClient.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.internal.zzadb;
import com.google.android.gms.internal.zzadh;
import com.google.android.gms.internal.zzadj;
import com.google.android.gms.internal.zzadl;
import com.google.android.gms.internal.zzadn;
import com.google.android.gms.internal.zzado;
import com.google.android.gms.internal.zzadp;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

public final class ConfigFetchImpl implements ConfigApi {
    private final static Charset UTF_8 = Charset.forName("UTF-8");
    private final static Pattern TRUTHY_PATTERN = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private final static Pattern FALSY_PATTERN = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    /**
     * Returns null when the reply or its DataHolder is null. Otherwise it reads the entry at index
     * 0 as a zzadp, then copies each top-level Bundle key (a namespace) into its own TreeMap of
     * byte-array values, so keys within a namespace come back sorted: a namespace holding keys "b"
     * and "a" yields a TreeMap that iterates "a" then "b".
     */
    private static HashMap<String, TreeMap<String, byte[]>> toDataMap(zzadl data) {
        if (data != null) {
            DataHolder holder = data.rR();
            if (holder != null) {
                zzadp container = (zzadp) new ParcelableBuffer(holder, zzadp.CREATOR).get(0);
                data.rS();
                HashMap<String, TreeMap<String, byte[]>> dataMap = new HashMap();
                Iterator outerIterator = container.rT().keySet().iterator();
                while (outerIterator.hasNext()) {
                    String nameSpace = (String) outerIterator.next();
                    TreeMap<String, byte[]> keyValues = new TreeMap();
                    dataMap.put(nameSpace, keyValues);
                    Bundle values = container.rT().getBundle(nameSpace);
                    Iterator innerIterator = values.keySet().iterator();
                    while (innerIterator.hasNext()) {
                        String key = (String) innerIterator.next();
                        keyValues.put(key, values.getByteArray(key));
                    }
                }
                return dataMap;
            }
        }
        return null;
    }

    /**
     * Builds a Status whose message text is looked up from the code by ConfigStatusCodes.
     */
    private static Status statusFromCode(int code) {
        return new Status(code, ConfigStatusCodes.getStatusMessage(code));
    }

    @Override
    public final PendingOperation<FetchResponse> fetch(ApiClient googleApiClient, FetchCallback fetchParameters) {
        if ((googleApiClient == null) || (fetchParameters == null)) {
            return null;
        }
        return googleApiClient.enqueue(new FetchTask(googleApiClient) {
            @Override
            protected final void executeOn(Context context, zzado config) throws RemoteException {
                // Copies every custom variable into a DataHolder, one zzadh per map entry, which
                // travels to the service inside the request.
                com.google.android.gms.common.data.DataHolder.a_2 builder = ParcelableBuffer.newBuilder();
                for (Map.Entry<String, String> item : fetchParameters.getCustomVariables().entrySet()) {
                    ParcelableBuffer.addValue(builder, new zzadh(item.getKey(), item.getValue()));
                }
                DataHolder attributes = builder
                        .nR();

                String appInstanceId;
                // The app instance id is sent only when AppIdentity.load returns exactly the
                // Status.Pi instance (reference comparison); any other outcome sends null.
                if (AppIdentity.load(context) == Status.Pi) {
                    appInstanceId = AppIdentity.getId();
                } else {
                    appInstanceId = null;
                }

                String instanceIdString = null;
                String instanceIdToken = null;
                // Both identifiers are best effort: an IllegalStateException leaves any value not
                // yet fetched as null, so if getId succeeds and getToken throws, the id is still
                // sent with a null token. The failure is logged only when debug logging (level 3)
                // is enabled for the tag.
                try {
                    instanceIdString = InstanceIdProvider.getInstance().getId();
                    instanceIdToken = InstanceIdProvider.getInstance().getToken();
                } catch (IllegalStateException e) {
                    if (Log.isLoggable("ConfigApiImpl", 3)) {
                        Log.d("ConfigApiImpl", "Cannot retrieve instanceId or instanceIdToken.", e);
                    }
                }
                final List<zzadb> namedValues = NamedValueLoader.load(context);

                // Package name, timeout and frequency come from the caller's FetchCallback; the
                // app instance id and both instance id values may be null here.
                zzadj request = new zzadj(context.getPackageName(), fetchParameters.getTimeout(), attributes, appInstanceId, instanceIdString, instanceIdToken, fetchParameters.getFrequency(), namedValues);
                try {
                    // The reply does not come back from this call; the service reports through
                    // this.callback, which the FetchTask constructor set up to publish the result
                    // on the task.
                    config.zza(this.callback, request);
                } finally {
                    // Closed once config.zza returns or throws.
                    attributes.close();
                }
            }

            @Override
            protected final ApiResult createFailedResult(Status status) {
                return this.emptyResult(status);
            }

            private FetchResponse emptyResult(Status status) {
                return new FetchResult(status, new HashMap());
            }
        });
    }

    /**
     * Adapts the generic call to the config service: doExecute receives the framework's
     * connection, which must be a ConfigServiceClient or the cast throws ClassCastException, and
     * passes its Context and service interface (cast to zzado) on to the subclass's executeOn.
     */
    static abstract class BaseFetchCall<R extends ApiResult> extends ApiCalls.BaseCall {

        public BaseFetchCall(ApiClient googleApiClient) {
            super(ConfigApiHolder.API, googleApiClient);
        }

        private void dispatchToService(ConfigServiceClient configService) throws RemoteException {
            executeOn(configService.getContext(), (zzado) configService.getService());
        }

        abstract protected void executeOn(Context context, zzado service) throws RemoteException;

        @Override
        protected final void doExecute(ApiInfo.Client connection) throws RemoteException {
            dispatchToService((ConfigServiceClient) connection);
        }
    }

    /**
     * Holds the callback handed to the service; it is created in the constructor, so it exists
     * before executeOn can run.
     */
    abstract static class FetchTask extends BaseFetchCall<FetchResponse> {
        protected zzadn callback;

        public FetchTask(ApiClient googleApiClient) {
            super(googleApiClient);
            // Only the (Status, zzadl) variant is overridden; the other callback methods keep
            // UnsupportedCallback's throwing bodies. The Status argument is ignored, and the
            // result's status is rebuilt from the reply's own code.
            this.callback = new UnsupportedCallback() {

                @Override
                public final void zza(Status status, zzadl response) {
                    // For codes 6502 and 6507 the reply's timestamp is kept in the result; for
                    // every other code the timestamp is -1. In both branches the data map comes
                    // from toDataMap and may be null.
                    if (response.getStatusCode() == 6502 || response.getStatusCode() == 6507) {
                        FetchTask.this.setResult(new FetchResult(statusFromCode(response.getStatusCode()), toDataMap(response), response.rF()));
                        return;
                    }
                    FetchTask.this.setResult(new FetchResult(statusFromCode(response.getStatusCode()), toDataMap(response)));
                }
            };
        }
    }

    /**
     * Holds one fetch outcome: a status, a namespace-to-key-to-bytes map that may be null, and a
     * timestamp that is -1 unless the three-argument constructor was used.
     */
    public static final class FetchResult implements FetchResponse {
        private final Status status;
        private final Map<String, TreeMap<String, byte[]>> configMap;
        private final long timestamp;

        public FetchResult(Status status, Map<String, TreeMap<String, byte[]>> dataMap) {
            this(status, dataMap, -1);
        }

        public FetchResult(Status status, Map<String, TreeMap<String, byte[]>> dataMap, long timestamp) {
            this.status = status;
            // The map is stored as given, not copied, so later changes by the caller show through
            // getBytes and getKeySets.
            this.configMap = dataMap;
            this.timestamp = timestamp;
        }

        /**
         * Guards both lookups: false when the whole map is null, when the namespace is absent or
         * maps to null, or when the key is absent or maps to null.
         */
        private boolean hasValue(String key, String namespace) {
            if ((this.configMap == null) || (this.configMap.get(namespace) == null)) {
                return false;
            }
            return this.configMap.get(namespace).get(key) != null;
        }

        @Override
        public final byte[] getBytes(String key, String namespace) {
            if (hasValue(key, namespace)) {
                return this.configMap.get(namespace).get(key);
            }
            return null;
        }

        @Override
        public final Status getStatus() {
            return this.status;
        }

        @Override
        public final Map<String, Set<String>> getKeySets() {
            HashMap<String, Set<String>> map = new HashMap();
            if (this.configMap != null) {
                Iterator outerIterator = this.configMap.keySet().iterator();
                while (outerIterator.hasNext()) {
                    String namespace = (String) outerIterator.next();
                    Map<String, byte[]> keysMap = this.configMap.get(namespace);
                    if (keysMap != null) {
                        map.put(namespace, keysMap.keySet());
                    }
                }
            }
            return map;
        }

        @Override
        public final long getTimestamp() {
            return this.timestamp;
        }
    }

    /**
     * Base for callbacks that handle only some reply shapes: each of the four zza and zzI
     * overloads throws UnsupportedOperationException unless a subclass overrides it.
     */
    static abstract class UnsupportedCallback extends zzadn.zza {
        @Override
        public void zza(Status status, zzadl results) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void zza(Status status, Map keyValues) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void zza(Status status, byte[] values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void zzI(Status status) {
            throw new UnsupportedOperationException();
        }
    }
}
