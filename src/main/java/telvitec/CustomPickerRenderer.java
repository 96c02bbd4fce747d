/*
 * Java peer of a managed picker renderer, registered with the Mono runtime when the class loads.
 * Every constructor delegates to the base renderer and then, for exact instances, creates the
 * managed counterpart through the runtime. refList pins Java objects while managed code holds
 * them.
 */
package telvitec;

public class CustomPickerRenderer
	extends crc643f46942d9dd1fff9.PickerRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// No method entries, so this class routes none of its methods to managed code.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.CustomPickerRenderer, Ama.AutenticacaoGov.Mobile.Droid", CustomPickerRenderer.class, __md_methods);
	}


	public CustomPickerRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (getClass () == CustomPickerRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.CustomPickerRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public CustomPickerRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == CustomPickerRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.CustomPickerRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CustomPickerRenderer (android.content.Context context)
	{
		super (context);
		// The getClass() comparison skips activation for subclass instances. The single type
		// "Context" selects the one-argument managed constructor, paired with the one-element
		// array that holds the context.
		if (getClass () == CustomPickerRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.CustomPickerRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// refList is created lazily, so there is no allocation until the first reference arrives.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Clearing is a no-op when nothing was ever added; otherwise it empties the list in place.
		if (refList != null)
			refList.clear ();
	}
}
