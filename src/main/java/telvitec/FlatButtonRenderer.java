/*
 * Java peer of a managed button renderer whose drawing is handed to managed code. Class loading
 * registers the type together with one bound method. The constructors build the base renderer and
 * then activate the matching managed object. onDraw forwards each draw call to the native method
 * that registration bound to a managed handler, and refList pins Java objects for the managed
 * side.
 */
package telvitec;

public class FlatButtonRenderer
	extends crc643f46942d9dd1fff9.ButtonRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry has the form name:JNI signature:handler and ends with a newline. This entry
		// binds n_onDraw, which takes a Canvas and returns void, to the managed handler named
		// after the last colon.
		__md_methods = 
			"n_onDraw:(Landroid/graphics/Canvas;)V:GetOnDraw_Landroid_graphics_Canvas_Handler\n" +
			"";
		mono.android.Runtime.register ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.FlatButtonRenderer, Ama.AutenticacaoGov.Mobile.Droid", FlatButtonRenderer.class, __md_methods);
	}


	public FlatButtonRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		// Exact-class instances only: a subclass object does not activate a managed peer here. The
		// parameter list Context, IAttributeSet, Int32 matches the three arguments passed in the
		// array.
		if (getClass () == FlatButtonRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.FlatButtonRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public FlatButtonRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == FlatButtonRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.FlatButtonRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public FlatButtonRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == FlatButtonRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.FlatButtonRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	@Override
	public void onDraw (android.graphics.Canvas canvas)
	{
		// super.onDraw is not called here, so the base drawing runs only if the managed handler
		// invokes it.
		n_onDraw (canvas);
	}

	/**
	 * This method has no Java body; the runtime links it through the entry in __md_methods.
	 */
	private native void n_onDraw (android.graphics.Canvas canvas);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// A list that was never created means there is nothing to clear.
		if (refList != null)
			refList.clear ();
	}
}
