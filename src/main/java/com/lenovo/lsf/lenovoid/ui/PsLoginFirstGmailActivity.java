/*
 * Runs a Google sign-in for one given Google account, then exchanges the returned id token for an
 * account login through ThirdSsoLoginTask. onCreate builds the sign-in options and an API client
 * by hand, hands the client to a lifecycle fragment that manages its connection, and launches the
 * sign-in screen with request code 1002. onActivityResult either starts the login task or shows an
 * error and finishes. The task reports back through onLoginResult, which signs the Google client
 * out and sends a MOTOID_LOGIN_FINISHED broadcast; the registered receiver turns that broadcast
 * into finishWithResult. Inside the com.motorola.account package, the activity also answers the
 * account authenticator response at most once, with a result bundle or a "canceled" error.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.Window;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.zzd;
import com.lenovo.lsf.lenovoid.STInfo;

import app.account.AccountTypeUtil;
import app.account.AppUtils;
import api.Api;
import api.ApiClient;
import api.Client;
import api.ConnectionFailedListener;
import apiimpl.ApiClientImpl;
import apiimpl.AutoManageHelper;
import apiimpl.AutoManagedClient;
import apiimpl.ClientCallbacks;
import apiimpl.FailedConnection;
import auth.AuthApis;
import auth.AuthClientBuilder;
import base.AppActivity;
import broadcast.BroadcastUtil;
import check.AppContainer;
import collection.CompactMap;
import common.ApiAvailability;
import common.ConnectionInfo;
import app.login2.LoginCallback;
import app.login2.ThirdSsoLoginTask;
import settings.ApiClientSettings;
import signin.SignInResult;
import signinclient.SignInHelper;
import signinclient.SignInOptionsHolder;
import signinconfig.SignInConfig;
import signinconfig.SignInConfigApi;
import sso.LoginResultUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class PsLoginFirstGmailActivity extends AppActivity implements LoginCallback, ConnectionFailedListener {

   private static final String TAG = "PsLoginFirstGmailActivity";
   /**
    * Created lazily before the sign-in screen starts and handed to ThirdSsoLoginTask; on sign-in
    * failure it is dismissed and set to null.
    */
   private ProgressDialog progressDialog;
   private Context appContext;
   /**
    * rid, appSign and appPackageName come from the launching intent and are forwarded unchanged to
    * ThirdSsoLoginTask.
    */
   private String rid;
   private String appSign;
   private String appPackageName;

   private ApiClient apiClient;
   /**
    * Holds the session key delivered to onLoginResult, which is broadcast under the "name" extra.
    */
   private String accountName;
   /**
    * Set only in the com.motorola.account package and nulled after each reply, so the caller gets
    * at most one result or error.
    */
   private AccountAuthenticatorResponse authenticatorResponse = null;
   /**
    * Set by finishWithResult; while it is still null, every reply path reports "canceled" instead
    * of a result.
    */
   private Bundle resultBundle = null;

   @Override
   public final void onConnectionFailed(ConnectionInfo connectionInfo) {
   }

   @Override
   @SuppressLint({"InlinedApi", "NewApi"})
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Window window = getWindow();
      window.addFlags(-2147483648);
      // A status bar color of 0 is fully transparent.
      window.setStatusBarColor(0);

      // A window feature must be requested before any content is set, otherwise the platform
      // throws AndroidRuntimeException.
      this.requestWindowFeature(1);
      Log.d(TAG, "protected void onCreate()");
      if ("com.motorola.account".equals(this.getPackageName())) {
         this.authenticatorResponse = (AccountAuthenticatorResponse)this.getIntent().getParcelableExtra("accountAuthenticatorResponse");
         if (this.authenticatorResponse != null) {
            // Tells the authenticator caller that the request is still being worked on, so it
            // keeps waiting for onResult or onError.
            this.authenticatorResponse.onRequestContinued();
         }
      }

      Intent intent = this.getIntent();
      Bundle extras = intent.getExtras();
      if(extras != null) {
         rid = extras.getString("rid");
         // AccountTypeUtil.source is static, so this value is shared with every other user of
         // AccountTypeUtil.
         AccountTypeUtil.source = extras.getString("source");
      }
      appPackageName = intent.getStringExtra("appPackageName");
      appSign = intent.getStringExtra("appSign");
      String gmailId = intent.getStringExtra("google_account");
      IntentFilter filter = new IntentFilter();
      filter.addAction("MOTOID_LOGIN_FINISHED");
      // The receiver is registered before the early-finish branch, so onDestroy can unregister it
      // on every path.
      BroadcastUtil.getInstance(this).registerReceiver(this.loginFinishedReceiver, filter);
      this.appContext = this.getApplicationContext();
      // A missing or empty google_account extra ends the activity at once, with a "canceled" error
      // to any waiting authenticator.
      if (TextUtils.isEmpty(gmailId)) {
         if (this.authenticatorResponse != null) {
            this.authenticatorResponse.onError(4, "canceled");
            this.authenticatorResponse = null;
         }
         this.finish();
      } else {
         // Sign-in options: id token for the server client id, bound to the given Google account
         GoogleSignInOptions defaultOptions = GoogleSignInOptions.k;
         new HashSet<>();
         new HashMap<>();
         AppContainer.checkNotNull(defaultOptions);
         // The default scopes are copied into a new set, so the additions and removals below do
         // not change defaultOptions.b.
         HashSet scopes = new HashSet<>(defaultOptions.b);
         String serverClientId = defaultOptions.g;
         String optionText = defaultOptions.h;
         HashMap optionMap = GoogleSignInOptions.c(defaultOptions.i);
         String optionLabel = defaultOptions.j;
         scopes.add(GoogleSignInOptions.l);
         AppContainer.checkNotEmpty("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
         // This passes when the default options carry no server client id, or carry the same one
         // used below.
         AppContainer.checkArgument("two different server client ids provided",
                 serverClientId == null || serverClientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"));
         AppContainer.checkNotEmpty("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
         AppContainer.checkNotEmpty(gmailId);
         // The account type "com.google" binds the sign-in options to the given Google account.
         Account account = new Account(gmailId, "com.google");
         if (scopes.contains(GoogleSignInOptions.o)) {
            Scope scope = GoogleSignInOptions.n;
            if (scopes.contains(scope)) {
               scopes.remove(scope);
            }
         }
         // Scope m is added only when at least one other scope remains after the removal above.
         if (!scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.m);
         }
         ArrayList scopeList = new ArrayList<>(scopes);
         GoogleSignInOptions options = new GoogleSignInOptions(3, scopeList, account, true, true, false,
                 "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", optionText, optionMap, optionLabel);

         // Build the API client for the sign-in API
         Set scopeSet = new HashSet<>();
         Set requiredScopes = new HashSet<>();
         CompactMap settingsMap = new CompactMap();
         CompactMap apiOptions = new CompactMap();
         ApiAvailability availability = ApiAvailability.INSTANCE;
         AuthClientBuilder signInClientBuilder = SignInConfigApi.clientBuilder;
         ArrayList callbacksList = new ArrayList<>();
         ArrayList listenersList = new ArrayList<>();
         Looper mainLooper = getMainLooper();
         String packageName = getPackageName();
         String className = getClass().getName();
         Api signInApi = AuthApis.signInApi;
         AppContainer.checkNotNull(signInApi, "Api must not be null");
         // The sign-in API is the only API added, and the options built above are its option
         // value.
         apiOptions.put(signInApi, options);
         com.bumptech.glide.c_2 baseBuilder = signInApi.clientBuilder;
         AppContainer.checkNotNull(baseBuilder, "Base client builder must not be null");
         List apiScopes;
         // A client builder of type 1 takes options.b as the API's implied scopes; any other type
         // adds none. Both sets below receive the same list, so the scope-equality check further
         // down holds.
         switch (((AuthClientBuilder) baseBuilder).type) {
            case 1:
               apiScopes = new ArrayList<>(options.b);
               break;
            default:
               apiScopes = Collections.emptyList();
               break;
         }
         requiredScopes.addAll(apiScopes);
         scopeSet.addAll(apiScopes);
         // This cannot fail here, because one API was put into apiOptions just above.
         AppContainer.checkArgument("must call addApi() to add at least one API", !apiOptions.isEmpty());
         SignInConfig defaultConfig = SignInConfig.DEFAULT;
         Api configApi = SignInConfigApi.api;
         // Because apiOptions holds only signInApi, the config is SignInConfig.DEFAULT unless
         // configApi is that same Api object.
         SignInConfig config = apiOptions.containsKey(configApi) ? (SignInConfig) apiOptions.getOrDefault(configApi, null) : defaultConfig;
         ApiClientSettings settings = new ApiClientSettings(null, scopeSet, settingsMap, packageName, className, config);
         Map apiSettings = settings.apiSettings;
         CompactMap connectionStates = new CompactMap();
         CompactMap clients = new CompactMap();
         ArrayList clientCallbacksList = new ArrayList<>();
         Api signInProvider = null;
         // The loop runs once for each added API, which is exactly once here; it records
         // connection state, callbacks and the built client for that API.
         for (Api api : (Iterable<Api>) apiOptions.keySet()) {
            Object apiOption = apiOptions.getOrDefault(api, null);
            boolean hasSettings = apiSettings.get(api) != null;
            connectionStates.put(api, hasSettings);
            ClientCallbacks clientCallbacks = new ClientCallbacks(api, hasSettings);
            clientCallbacksList.add(clientCallbacks);
            com.bumptech.glide.c_2 apiBuilder = api.clientBuilder;
            AppContainer.checkNotNull(apiBuilder);
            // The same ClientCallbacks object serves as both the connection callbacks and the
            // failure listener for this client.
            Client client = apiBuilder.f(this, mainLooper, settings, apiOption, clientCallbacks, clientCallbacks);
            clients.put(api.clientKey, client);
            // At most one API may provide sign-in; a second one throws IllegalStateException
            // naming both APIs.
            if (client.providesSignIn()) {
               if (signInProvider != null) {
                  throw new IllegalStateException(api.name + " cannot be used with " + signInProvider.name);
               }
               signInProvider = api;
            }
         }
         if (signInProvider != null) {
            boolean sameScopes = scopeSet.equals(requiredScopes);
            String providerName = signInProvider.name;
            if (!sameScopes) {
               throw new IllegalStateException("Must not set scopes in GoogleApiClient.Builder when using " + providerName
                       + ". Set account in GoogleSignInOptions.Builder instead.");
            }
         }
         Collection clientValues = clients.values();
         // The sign-in mode is chosen from the built clients and passed to the ApiClientImpl
         // constructor.
         int signInMode = ApiClientImpl.selectSignInMode(clientValues, true);
         ReentrantLock lock = new ReentrantLock();
         ApiClientImpl apiClientImpl = new ApiClientImpl(this, lock, mainLooper, settings, availability, signInClientBuilder,
                 connectionStates, callbacksList, listenersList, clients, 0, signInMode, clientCallbacksList);
         Set allClients = ApiClient.allClients;
         // allClients is a static set shared by all clients, so additions are made under the set's
         // own lock.
         synchronized (allClients) {
            allClients.add(apiClientImpl);
         }

         // Let the lifecycle fragment manage the client's connection
         WeakHashMap lifecycleFragments = zzd.l0;
         // The weak map is keyed by activity and holds only weak references to fragments, so
         // neither the activity nor the fragment is kept alive by this cache.
         Reference reference = (WeakReference) lifecycleFragments.get(this);
         zzd lifecycleFragment;
         if (reference == null || (lifecycleFragment = (zzd) reference.get()) == null) {
            try {
               lifecycleFragment = (zzd) getSupportFragmentManager().findFragmentByTag("SupportLifecycleFragmentImpl");
            } catch (ClassCastException e) {
               throw new IllegalStateException("Fragment with tag SupportLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl", e);
            }
            // A new lifecycle fragment is added when none is found under the tag, or when the
            // found one has its l flag set.
            if (lifecycleFragment == null || lifecycleFragment.l) {
               lifecycleFragment = new zzd();
               FragmentManager fragmentManager = getSupportFragmentManager();
               BackStackRecord transaction = new BackStackRecord(fragmentManager);
               transaction.doAddOp(0, lifecycleFragment, "SupportLifecycleFragmentImpl", 1);
               // The fragment is added under the same tag used for the lookup above, so later
               // lookups find it.
               transaction.commitInternal(true);
            }
            // The cache is updated whether the fragment was found by tag or newly created.
            lifecycleFragments.put(this, new WeakReference<>(lifecycleFragment));
         }
         // An AutoManageHelper already attached to the fragment is reused; otherwise one is
         // created for it.
         AutoManageHelper autoManageHelper = (AutoManageHelper) lifecycleFragment.k(AutoManageHelper.class, "AutoManageHelper");
         if (autoManageHelper == null) {
            autoManageHelper = new AutoManageHelper(lifecycleFragment);
         }
         // Client id 0 can be registered only once per helper; a second registration throws
         // IllegalStateException.
         AppContainer.checkState("Already managing a GoogleApiClient with id 0", autoManageHelper.managedClients.indexOfKey(0) < 0);
         FailedConnection failedConnection = (FailedConnection) autoManageHelper.failedConnection.get();
         boolean started = autoManageHelper.started;
         Log.d("AutoManageHelper", "starting AutoManage for client 0 " + started + " " + failedConnection);
         AutoManagedClient managedClient = new AutoManagedClient(autoManageHelper, 0, apiClientImpl, this);
         // The managed client is registered as the failure listener, so connection failures go to
         // the helper rather than to this activity's onConnectionFailed.
         apiClientImpl.registerConnectionFailedListener(managedClient);
         autoManageHelper.managedClients.put(0, managedClient);
         // The client connects here only if the helper has already started and has no pending
         // failed connection; otherwise it is left unconnected at this point.
         if (autoManageHelper.started && failedConnection == null) {
            Log.d("AutoManageHelper", "connecting ".concat(apiClientImpl.toString()));
            apiClientImpl.connect();
         }
         // Stored so that onDestroy, onLoginResult and onIntentResult can sign out and revoke
         // access.
         this.apiClient = apiClientImpl;

         // When sign-in is not available, no sign-in screen or progress dialog appears and the
         // activity stays open.
         if (AccountTypeUtil.isSignInAvailable(this)) {
            Intent signInIntent = SignInHelper.getSignInIntent(this.apiClient.getSessionKey(), ((SignInOptionsHolder)this.apiClient.getOptions()).sessionOptions);
            // Request code 1002 is the only code that onActivityResult handles.
            startActivityForResult(signInIntent, 1002);
            if (progressDialog == null) {
               progressDialog = new ProgressDialog(this);
            }
            AppUtils.showProgressDialog(getBaseContext(), progressDialog, getString(ResourceHelper.getIdentifier(this.appContext, "string", "motoid_lsf_login_common_logining")));
         }
      }
   }

   @Override
   public final void onDestroy() {
      Log.d(TAG, "protected void onDestroy()");
      // The field is nulled after unregistering, so a second call skips the unregister step.
      if(this.loginFinishedReceiver != null) {
         BroadcastUtil.getInstance(this).unregisterReceiver(this.loginFinishedReceiver);
         this.loginFinishedReceiver = null;
      }

      // Sign-out and revoke run only while the client is active; the revoke result goes to a
      // callback that ignores it.
      if (this.apiClient != null && this.apiClient.isActive()) {
         SignInHelper.signOut(this.apiClient, this.apiClient.getSessionKey(), false);

         SignInHelper.revokeAccess(this.apiClient, this.apiClient.getSessionKey(), false).setResultCallback(new BindResultCallback());
      }
      super.onDestroy();
   }

   @Override
   public final void onResume() {
      super.onResume();
      Log.d(TAG, "protected void onResume()");
      String sessionKey;
      if("com.motorola.account".equals(this.getPackageName())) {
         // The source of the value depends on the package; onResume also runs after a return from
         // the sign-in screen.
         sessionKey = com.bumptech.glide.d_2.m(this);
      } else {
         sessionKey = com.bumptech.glide.d_2.h(this);
      }

      // Any non-empty value ends the activity at once.
      if(!TextUtils.isEmpty(sessionKey)) {
         this.finish();
      }
   }

   /**
    * Builds an activity result only in the com.motorola.account package; in other packages it just
    * logs and finishes. On failure, the fresh Intent has no extras, so getExtras returns null,
    * resultBundle stays null, and the authenticator receives "canceled".
    */
   public final void finishWithResult(boolean success, STInfo stInfo) {
      Bundle extras = null;
      Intent intent;
      if ("com.motorola.account".equals(this.getPackageName())) {
         String name = com.bumptech.glide.d_2.h(this);
         intent = new Intent();
         if (success) {
            // The name of a matching device account is preferred; if none is found, the name read
            // above is kept.
            Account account = LoginResultUtil.findAccount(this, name);
            if (account != null) {
               name = account.name;
            }

            intent.putExtra("authAccount", name);
            intent.putExtra("accountType", AccountTypeUtil.getAccountType(this));
            // On success stInfo must be non-null, because its token is read here.
            intent.putExtra("authtoken", stInfo.getSt());
            extras = intent.getExtras();
            this.resultBundle = extras;
            this.setResult(-1, intent);
         } else {
            extras = intent.getExtras();
            this.resultBundle = extras;
            this.setResult(0, intent);
         }
      } else {
         Log.e(TAG, "get st error!!!!");
      }

      if ("com.motorola.account".equals(this.getPackageName())) {
         if (this.authenticatorResponse != null) {
            if (this.resultBundle != null) {
               this.authenticatorResponse.onResult(this.resultBundle);
            } else {
               this.authenticatorResponse.onError(4, "canceled");
            }

            this.authenticatorResponse = null;
         }
      }

      // The activity's own finish is called directly, after the authenticator has been answered.
      super.finish();
   }

   @Override
   public final void onLoginResult(boolean success, String sessionKey, STInfo stInfo) {

      if (this.apiClient != null && this.apiClient.isActive()) {
         SignInHelper.signOut(this.apiClient, this.apiClient.getSessionKey(), false);

         SignInHelper.revokeAccess(this.apiClient, this.apiClient.getSessionKey(), false).setResultCallback(new ConnectResultCallback());
      }

      this.accountName = sessionKey;
      String st = null;
      String stTTL = null;
      // When stInfo does not hold a token, st carries the error code and ttl stays null; the
      // receiver rebuilds an STInfo from these extras through LoginResultUtil.toStInfo.
      if(stInfo.isStinfo()) {
         st = stInfo.getSt();
         stTTL = stInfo.getStTTL();
      } else {
         st = stInfo.getErrorCode();
      }

      Intent intent = new Intent();
      intent.putExtra("st", st);
      intent.putExtra("ttl", stTTL);
      intent.putExtra("name", this.accountName);
      intent.putExtra("ret", success);
      String packageName = this.getPackageName();
      // The broadcast is limited to this app's own package.
      if(packageName != null) {
         intent.setPackage(packageName);
      }

      intent.setAction("MOTOID_LOGIN_FINISHED");
      // loginFinishedReceiver picks this broadcast up and calls finishWithResult, which also ends
      // the activity.
      BroadcastUtil.getInstance(this).sendBroadcast(intent);
   }

   @Override
   public final void onIntentResult(Intent intent) {

      if (this.apiClient != null && this.apiClient.isActive()) {
         SignInHelper.signOut(this.apiClient, this.apiClient.getSessionKey(), false);

         SignInHelper.revokeAccess(this.apiClient, this.apiClient.getSessionKey(), false).setResultCallback(new SignInResultCallback());
      }
      Log.i("G", "user binding start.");
      startActivity(intent);
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      if (requestCode == 1002) {
         // A sign-in result is extracted and handled only for request code 1002.
         SignInResult result = SignInHelper.getSignInResultFromIntent(data);
         Log.d(TAG, "handleSignInResult:" + result.status.b());

         // On success, the value taken from result.account is passed to ThirdSsoLoginTask as its
         // id token argument, together with the stored rid, appSign and appPackageName.
         if (result.status.b()) {
            Log.d(TAG, "STATUS MSG: " + result.status);
            String idToken = result.account.c;

            AppUtils.setProgressTips(this.progressDialog
                    , this.getResources().getString(ResourceHelper.getIdentifier(this, "string", "motoid_lsf_login_common_logining")));
            // login with id_token
            (new ThirdSsoLoginTask(this, this.progressDialog,
                    "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com",
                    this.appPackageName,
                    this.rid, this.appSign,
                    null,
                    idToken,
                    "google", this))
                    .execute(new Void[0]);
         } else {
            // Dismissal errors are logged and not rethrown; the NullPointerException branch leaves
            // progressDialog unchanged.
            try {
               if (progressDialog != null) {
                  progressDialog.dismiss();
               }
               progressDialog = null;
            } catch (IllegalArgumentException e) {
               Log.d(TAG, e.toString());
               progressDialog = null;
            } catch (AndroidRuntimeException e) {
               Log.d(TAG, e.toString());
               progressDialog = null;
            } catch (NullPointerException e) {
               Log.d(TAG, e.toString());
            }
            Log.d(TAG, "STATUS MSG: " + result.status);
            // The failure message is shown before the authenticator is answered and the activity
            // finishes.
            ErrorDisplayer.show(this, this.getResources().getString(ResourceHelper.getIdentifier(this, "string", "motoid_lsf_third_google_failure_normal"))).show();

            if ("com.motorola.account".equals(this.getPackageName())) {
               if (this.authenticatorResponse != null) {
                  // resultBundle is still null here unless finishWithResult ran earlier, so this
                  // path normally reports "canceled".
                  if (this.resultBundle != null) {
                     this.authenticatorResponse.onResult(this.resultBundle);
                  } else {
                     this.authenticatorResponse.onError(4, "canceled");
                  }

                  this.authenticatorResponse = null;
               }
            }
            super.finish();
         }
      }
   }

   @Override
   public final void onBackPressed() {
      // super.onBackPressed may already finish the activity; the authenticator is still answered
      // before the explicit finish below.
      super.onBackPressed();

      if ("com.motorola.account".equals(this.getPackageName())) {
         if (this.authenticatorResponse != null) {
            if (this.resultBundle != null) {
               this.authenticatorResponse.onResult(this.resultBundle);
            } else {
               this.authenticatorResponse.onError(4, "canceled");
            }

            this.authenticatorResponse = null;
         }
      }

      super.finish();
   }
   /**
    * Registered in onCreate for MOTOID_LOGIN_FINISHED and unregistered in onDestroy; it is the
    * link from onLoginResult's broadcast back to finishWithResult.
    */
   public BroadcastReceiver loginFinishedReceiver = new BroadcastReceiver() {
      @Override
      public final void onReceive(Context context, Intent intent) {
         String st = intent.getStringExtra("st");
         String ttl = intent.getStringExtra("ttl");
         // A missing "ret" extra counts as failure.
         boolean ret = intent.getBooleanExtra("ret", false);
         PsLoginFirstGmailActivity.this.finishWithResult(ret, LoginResultUtil.toStInfo(ret, st, ttl));
      }
   };
}
