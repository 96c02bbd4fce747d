/*
 * Bridges an Android activity to a managed .NET peer type: each lifecycle override and each
 * callback override passes its arguments unchanged to a private native method, and the static
 * table below binds each native method to its managed handler. Class loading registers that table
 * with the runtime before any instance exists, and each constructor then activates the matching
 * managed object, so the native methods have a peer to reach. The override bodies hold no logic of
 * their own; all behaviour, threading and error handling live in the managed handlers. The
 * reference list at the end keeps Java objects alive for as long as the managed side needs them.
 */
package lordavan;

public class MainActivity
	extends crc643f46942d9dd1fff9.FormsAppCompatActivity
	implements
		mono.android.IGCUserPeer,
		com.evrafen.biometrid_auth_android_sdk.interfaces.AuthInitializationCallback,
		com.evrafen.biometrid_auth_android_sdk.interfaces.AuthUserCallback,
		com.evrafen.biometrid_auth_android_sdk.interfaces.AuthDocsCallback,
		com.evrafen.biometrid_auth_android_sdk.interfaces.AuthFaceCallback,
		java.io.Serializable
{
	/**
	 * Registration table read by the runtime: one newline-terminated entry per native method, each
	 * giving the Java method name, its JNI signature and the managed handler getter, then, for
	 * interface callbacks, the managed invoker type and assembly that declare it.
	 */
	public static final String __md_methods;
	static {
		// Each entry's name and JNI signature must match its native declaration below exactly, or
		// the runtime cannot bind it; the trailing empty string only closes the concatenation
		// after the last newline.
		__md_methods = 
			"n_onKeyDown:(ILandroid/view/KeyEvent;)Z:GetOnKeyDown_ILandroid_view_KeyEvent_Handler\n" +
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onPause:()V:GetOnPauseHandler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onStart:()V:GetOnStartHandler\n" +
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" +
			"n_authInitCallback:(ZLjava/lang/String;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetAuthInitCallback_ZLjava_lang_String_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthInitializationCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"n_authFlowCallback:(ZLcom/evrafen/biometrid_auth_android_sdk/enums/Engine;Lorg/json/JSONObject;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetAuthFlowCallback_ZLcom_evrafen_biometrid_auth_android_sdk_enums_Engine_Lorg_json_JSONObject_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthUserCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"n_availableLanguagesCallback:(ZLorg/json/JSONObject;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetAvailableLanguagesCallback_ZLorg_json_JSONObject_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthUserCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"n_createUserCallback:(ZLjava/lang/String;Lorg/json/JSONObject;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetCreateUserCallback_ZLjava_lang_String_Lorg_json_JSONObject_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthUserCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"n_deleteEngineCallback:(ZLorg/json/JSONObject;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetDeleteEngineCallback_ZLorg_json_JSONObject_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthUserCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"n_deleteUserCallback:(ZLorg/json/JSONObject;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetDeleteUserCallback_ZLorg_json_JSONObject_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthUserCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"n_refreshTokenCallback:(ZLorg/json/JSONObject;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetRefreshTokenCallback_ZLorg_json_JSONObject_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthUserCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"n_restartSessionCallback:(ZLorg/json/JSONObject;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetRestartSessionCallback_ZLorg_json_JSONObject_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthUserCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"n_userStatusCallback:(ZLcom/evrafen/biometrid_auth_android_sdk/http/EnrollStatusResponse;Lorg/json/JSONObject;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetUserStatusCallback_ZLcom_evrafen_biometrid_auth_android_sdk_http_EnrollStatusResponse_Lorg_json_JSONObject_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthUserCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"n_validateDocCallback:(ZLorg/json/JSONObject;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetValidateDocCallback_ZLorg_json_JSONObject_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthDocsCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"n_validateEntityCallback:(ZLorg/json/JSONObject;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetValidateEntityCallback_ZLorg_json_JSONObject_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthDocsCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"n_analyzeFaceCallback:(ZLcom/evrafen/biometrid_auth_android_sdk/enums/SessionType;Lcom/evrafen/biometrid_auth_android_sdk/enums/FaceResponseStatus;Lorg/json/JSONObject;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetAnalyzeFaceCallback_ZLcom_evrafen_biometrid_auth_android_sdk_enums_SessionType_Lcom_evrafen_biometrid_auth_android_sdk_enums_FaceResponseStatus_Lorg_json_JSONObject_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthFaceCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"n_findUserByFaceCallback:(ZLjava/lang/String;Lorg/json/JSONObject;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetFindUserByFaceCallback_ZLjava_lang_String_Lorg_json_JSONObject_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthFaceCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"n_findUserFacePropertiesCallback:(ZLorg/json/JSONObject;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetFindUserFacePropertiesCallback_ZLorg_json_JSONObject_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthFaceCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"n_livenessDetectionResult:(ZLjava/lang/String;Lcom/evrafen/biometrid_auth_android_sdk/enums/LivenessResultStatus;Lcom/evrafen/biometrid_auth_android_sdk/enums/Errors;)V:GetLivenessDetectionResult_ZLjava_lang_String_Lcom_evrafen_biometrid_auth_android_sdk_enums_LivenessResultStatus_Lcom_evrafen_biometrid_auth_android_sdk_enums_Errors_Handler:Com.Polygon.Biometrid_auth_android_sdk.Interfaces.IAuthFaceCallbackInvoker, Ama.AutenticacaoGov.BiometrID-Auth-Android\n" +
			"";
		// Registers the table against the managed type name
		// "Ama.AutenticacaoGov.Mobile.Droid.MainActivity" in its assembly; this runs once when the
		// class is initialised, so the bindings are in place before any constructor or native
		// method can run.
		mono.android.Runtime.register ("Ama.AutenticacaoGov.Mobile.Droid.MainActivity, Ama.AutenticacaoGov.Mobile.Droid", MainActivity.class, __md_methods);
	}

	/**
	 * No-argument constructor, the form Android uses when it launches the activity.
	 */
	public MainActivity ()
	{
		super ();
		// The exact-class check lets a Java subclass skip this step and perform its own activation
		// with its own managed type, so only one managed peer is created per instance; the empty
		// string is the managed constructor signature for no parameters.
		if (getClass () == MainActivity.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.MainActivity, Ama.AutenticacaoGov.Mobile.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Layout-id constructor; the id goes to the Java superclass before the managed peer is
	 * created.
	 */
	public MainActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Here the signature string "System.Int32, mscorlib" selects the managed constructor
		// taking one int, and the array carries the layout id as its argument; for example,
		// passing 7 reaches that constructor as 7.
		if (getClass () == MainActivity.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.MainActivity, Ama.AutenticacaoGov.Mobile.Droid", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}


	/**
	 * Key presses go to the managed handler, and its boolean is returned unchanged, so true marks
	 * the event as consumed and false lets Android go on with its default handling.
	 */
	@Override
	public boolean onKeyDown (int keyCode, android.view.KeyEvent event)
	{
		return n_onKeyDown (keyCode, event);
	}

	/**
	 * Bound through the "n_onKeyDown" table entry; calling it before the static block has run
	 * would fail to link.
	 */
	private native boolean n_onKeyDown (int keyCode, android.view.KeyEvent event);


	/**
	 * Lifecycle overrides from here on call only their native twin, so any call to the superclass
	 * has to happen in the managed handler.
	 */
	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		// savedInstanceState is null on a fresh start and non-null when Android recreates the
		// activity; the managed handler receives it as given.
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	@Override
	public void onPause ()
	{
		n_onPause ();
	}

	private native void n_onPause ();


	@Override
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	@Override
	public void onStart ()
	{
		n_onStart ();
	}

	private native void n_onStart ();


	/**
	 * Results of activities started by this one: requestCode matches the code used at launch,
	 * resultCode gives the outcome, and data may be null when the launched activity sent no intent
	 * back.
	 */
	@Override
	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);


	/**
	 * Back presses go entirely to the managed handler, so the screen stays open unless that
	 * handler closes it itself.
	 */
	@Override
	public void onBackPressed ()
	{
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();


	/**
	 * permissions and grantResults are parallel arrays, so grantResults[i] is the result for
	 * permissions[i]; both may be empty when the request was interrupted, so handlers must not
	 * assume at least one element.
	 */
	@Override
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);


	/**
	 * Callback overrides from here on are interface methods and follow one pattern: a success
	 * flag, an optional payload, and an error enum, all forwarded without inspection, so any check
	 * of success against a null payload or null error happens on the managed side.
	 */
	@Override
	public void authInitCallback (boolean success, java.lang.String result, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_authInitCallback (success, result, error);
	}

	private native void n_authInitCallback (boolean success, java.lang.String result, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);


	/**
	 * The engine value tells the managed handler which engine the flow result applies to, and the
	 * JSON response is passed as it was received.
	 */
	@Override
	public void authFlowCallback (boolean success, com.evrafen.biometrid_auth_android_sdk.enums.Engine engine, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_authFlowCallback (success, engine, response, error);
	}

	private native void n_authFlowCallback (boolean success, com.evrafen.biometrid_auth_android_sdk.enums.Engine engine, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);


	@Override
	public void availableLanguagesCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_availableLanguagesCallback (success, response, error);
	}

	private native void n_availableLanguagesCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);


	@Override
	public void createUserCallback (boolean success, java.lang.String result, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_createUserCallback (success, result, response, error);
	}

	private native void n_createUserCallback (boolean success, java.lang.String result, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);


	@Override
	public void deleteEngineCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_deleteEngineCallback (success, response, error);
	}

	private native void n_deleteEngineCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);


	@Override
	public void deleteUserCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_deleteUserCallback (success, response, error);
	}

	private native void n_deleteUserCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);


	@Override
	public void refreshTokenCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_refreshTokenCallback (success, response, error);
	}

	private native void n_refreshTokenCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);


	@Override
	public void restartSessionCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_restartSessionCallback (success, response, error);
	}

	private native void n_restartSessionCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);


	/**
	 * Takes both a typed status object and the raw JSON response, so the handler can read either
	 * form of the same answer.
	 */
	@Override
	public void userStatusCallback (boolean success, com.evrafen.biometrid_auth_android_sdk.http.EnrollStatusResponse status, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_userStatusCallback (success, status, response, error);
	}

	private native void n_userStatusCallback (boolean success, com.evrafen.biometrid_auth_android_sdk.http.EnrollStatusResponse status, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);


	@Override
	public void validateDocCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_validateDocCallback (success, response, error);
	}

	private native void n_validateDocCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);


	@Override
	public void validateEntityCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_validateEntityCallback (success, response, error);
	}

	private native void n_validateEntityCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);


	/**
	 * Carries the session type and face status alongside the JSON response; the handler needs all
	 * of them to tell one kind of face analysis result from another.
	 */
	@Override
	public void analyzeFaceCallback (boolean success, com.evrafen.biometrid_auth_android_sdk.enums.SessionType sessionType, com.evrafen.biometrid_auth_android_sdk.enums.FaceResponseStatus status, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_analyzeFaceCallback (success, sessionType, status, response, error);
	}

	private native void n_analyzeFaceCallback (boolean success, com.evrafen.biometrid_auth_android_sdk.enums.SessionType sessionType, com.evrafen.biometrid_auth_android_sdk.enums.FaceResponseStatus status, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);


	@Override
	public void findUserByFaceCallback (boolean success, java.lang.String result, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_findUserByFaceCallback (success, result, response, error);
	}

	private native void n_findUserByFaceCallback (boolean success, java.lang.String result, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);


	@Override
	public void findUserFacePropertiesCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_findUserFacePropertiesCallback (success, response, error);
	}

	private native void n_findUserFacePropertiesCallback (boolean success, org.json.JSONObject response, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);


	/**
	 * Carries a string result and a liveness status enum, with no JSON payload, unlike most
	 * callbacks above.
	 */
	@Override
	public void livenessDetectionResult (boolean success, java.lang.String result, com.evrafen.biometrid_auth_android_sdk.enums.LivenessResultStatus status, com.evrafen.biometrid_auth_android_sdk.enums.Errors error)
	{
		n_livenessDetectionResult (success, result, status, error);
	}

	private native void n_livenessDetectionResult (boolean success, java.lang.String result, com.evrafen.biometrid_auth_android_sdk.enums.LivenessResultStatus status, com.evrafen.biometrid_auth_android_sdk.enums.Errors error);

	/**
	 * Created lazily on the first added reference, so an activity that never has any pays nothing;
	 * it keeps each added object strongly reachable from this instance.
	 */
	private java.util.ArrayList refList;
	/**
	 * Called by the runtime to tie an object's lifetime to this activity; ArrayList allows
	 * duplicates, so adding the same object twice keeps two entries.
	 */
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The null check matters because clearing can happen before any add.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Drops every held reference so they can be collected; the list itself is kept and reused by
	 * later adds, and nothing happens if no reference was ever added.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
