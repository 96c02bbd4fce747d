/*
 * Java peer of a managed scroll-view renderer, registered with the Mono runtime when the class
 * loads. Each of its three constructors runs the base renderer and then, for exact instances,
 * creates the managed object whose parameter list matches its arguments. refList keeps Java
 * objects reachable while the managed side refers to them.
 */
package telvitec;

public class ScrollbarDisabledRenderer
	extends crc643f46942d9dd1fff9.ScrollViewRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// No entries, so no Java method here is routed to a managed handler.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.ScrollbarDisabledRenderer, Ama.AutenticacaoGov.Mobile.Droid", ScrollbarDisabledRenderer.class, __md_methods);
	}


	public ScrollbarDisabledRenderer (android.content.Context context)
	{
		super (context);
		// Skipped for subclass instances, so this constructor activates a managed peer only for
		// exact instances. The single type "Context" picks the one-argument managed constructor.
		if (getClass () == ScrollbarDisabledRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.ScrollbarDisabledRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public ScrollbarDisabledRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == ScrollbarDisabledRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.ScrollbarDisabledRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public ScrollbarDisabledRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		// Here the type list Context, IAttributeSet, Int32 matches the three-element argument
		// array.
		if (getClass () == ScrollbarDisabledRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.ScrollbarDisabledRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first reference and is null before then.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// The null check makes clearing safe to call before anything was added.
		if (refList != null)
			refList.clear ();
	}
}
