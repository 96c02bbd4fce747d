/*
 * Java peer of a managed web-view renderer. The class is registered with the Mono runtime as soon
 * as it loads. Each constructor builds the base renderer, then asks the runtime to create the
 * managed object with the same arguments. refList holds Java objects that managed code still
 * references, until they are cleared.
 */
package telvitec;

public class PDFWebViewRenderer
	extends crc643f46942d9dd1fff9.WebViewRenderer
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Empty list: registration binds no methods of this class to managed handlers.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.PDFWebViewRenderer, Ama.AutenticacaoGov.Mobile.Droid", PDFWebViewRenderer.class, __md_methods);
	}


	public PDFWebViewRenderer (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (getClass () == PDFWebViewRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.PDFWebViewRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	public PDFWebViewRenderer (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// Activation happens only when the object is exactly this class. The listed managed types
		// Context and IAttributeSet correspond, in order, to the elements of the argument array.
		if (getClass () == PDFWebViewRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.PDFWebViewRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public PDFWebViewRenderer (android.content.Context context)
	{
		super (context);
		if (getClass () == PDFWebViewRenderer.class)
			mono.android.TypeManager.Activate ("Ama.AutenticacaoGov.Mobile.Droid.CustomRenderer.PDFWebViewRenderer, Ama.AutenticacaoGov.Mobile.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// refList is allocated on the first add and stays null until then.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Before any add the list is null and this does nothing; afterwards the entries are
		// removed but the list is reused.
		if (refList != null)
			refList.clear ();
	}
}
