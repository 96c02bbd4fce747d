/*
 * Java peer of a managed button renderer. Loading the class registers it with the Mono runtime.
 * Each constructor builds the Android view through the base renderer, then has the runtime create
 * the matching managed object. refList holds Java objects that the managed side still needs.
 */
package telvitec;

public class ButtonWithoutShadowRenderer
	extends crc643f46942d9dd1fff9.ButtonRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The method list is empty, so registration routes none of this class's Java methods to
		// managed handlers; it only pairs the Java and managed types.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.ButtonWithoutShadowRenderer, Ama.AutenticacaoGov.Mobile.Droid", ButtonWithoutShadowRenderer.class, __md_methods);
	}


	public ButtonWithoutShadowRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		// Skipped when getClass() is a subclass, so activation happens here only for exact
		// instances. The colon-separated type list picks the managed constructor with those
		// parameters, here Context, IAttributeSet and Int32.
		if (getClass () == ButtonWithoutShadowRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.ButtonWithoutShadowRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public ButtonWithoutShadowRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == ButtonWithoutShadowRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.ButtonWithoutShadowRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public ButtonWithoutShadowRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == ButtonWithoutShadowRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.ButtonWithoutShadowRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// refList is created on the first add and stays null until then.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// A null list means nothing was ever added, so clearing does nothing; otherwise the list
		// object is kept and only emptied.
		if (refList != null)
			refList.clear ();
	}
}
