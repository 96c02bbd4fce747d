/*
 * Java peer of a managed view renderer, tied to its managed type by registration when the class
 * loads. Each constructor first runs the base renderer's constructor, then asks the runtime to
 * build the managed object with the same arguments. References added from the managed side stay in
 * refList until they are cleared.
 */
package telvitec;

public class CustomCameraRender
	extends crc643f46942d9dd1fff9.ViewRenderer_2
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// With no entries, no Java override here is routed to managed code.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.CustomCameraRender, Ama.AutenticacaoGov.Mobile.Droid", CustomCameraRender.class, __md_methods);
	}


	public CustomCameraRender (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		// The exact-class test keeps this constructor from activating a managed peer for subclass
		// instances. The second string names the managed parameter types Context, IAttributeSet
		// and Int32, which match the Java arguments passed in the array.
		if (getClass () == CustomCameraRender.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.CustomCameraRender, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public CustomCameraRender (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == CustomCameraRender.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.CustomCameraRender, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CustomCameraRender (android.content.Context context)
	{
		super (context);
		if (getClass () == CustomCameraRender.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.CustomCameraRender, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// refList is allocated on first use, so instances that never receive a reference carry no
		// list.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// The null check covers the case where no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}
