/*
 * Java peer of a managed text-entry renderer. The static block registers the pairing with the Mono
 * runtime before any instance exists. Each constructor runs the base renderer and then activates
 * the managed object whose parameter list matches. refList keeps Java objects reachable while the
 * managed side refers to them.
 */
package telvitec;

public class CustomEntryRenderer
	extends crc643f46942d9dd1fff9.EntryRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// An empty list: this peer binds no methods of its own to managed handlers.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.CustomEntryRenderer, Ama.AutenticacaoGov.Mobile.Droid", CustomEntryRenderer.class, __md_methods);
	}


	public CustomEntryRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (getClass () == CustomEntryRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.CustomEntryRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public CustomEntryRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// Activation runs only when the object is exactly this class, not a subclass. The type
		// list "Context:IAttributeSet" selects the two-argument managed constructor, matching the
		// two-element argument array.
		if (getClass () == CustomEntryRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.CustomEntryRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CustomEntryRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == CustomEntryRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.CustomEntryRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is built on the first added reference; before that refList is null.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// This clears the entries but keeps the list object; with no list it does nothing.
		if (refList != null)
			refList.clear ();
	}
}
