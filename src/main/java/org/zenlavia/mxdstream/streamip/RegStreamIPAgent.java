/*
 * Holds one process-wide gateway to the RegStreamIP OSGi service, which bundles use to register
 * and unregister stream callbacks by bundle id, bundle context, stream identifier or callback
 * object. Each method looks up the service through the shared OSGIServiceAgent before forwarding
 * the call. It returns -2, or does nothing, when the service is absent or the call throws.
 */
package org.zenlavia.mxdstream.streamip;

import org.zenlavia.Bundle.OSGIServiceAgent;
import org.osgi.framework.BundleContext;

/**
 * 主要是对流服务消息的分发
 * 
 *
 */
public class RegStreamIPAgent {
	
	private static RegStreamIPAgent _instance=null;
	
	private OSGIServiceAgent<RegStreamIP> agent=null;
	
	/**
	 * 单例模式
	 * @param mContext
	 * @return
	 */
	public static synchronized RegStreamIPAgent getInstance(BundleContext mContext)
	{
		// Only the first caller's BundleContext builds the agent, and later calls return that
		// instance whatever context they pass.
		if(_instance==null)
			_instance=new RegStreamIPAgent(mContext);
		
		return _instance;
	}
	private RegStreamIPAgent(BundleContext mContext)
	{
		agent=new OSGIServiceAgent<RegStreamIP>(mContext, RegStreamIP.class);
	}
	
	/**
	 * 注册监听，参数为注册监听的bundleid，和类似msgp之类的标示符
	 * @param bundleid 注册监听的bundleid
	 * @param StreamIP 类似msgp之类的标示符
	 * @return
	 */
	public int registerMXDStreamCallbacks(long bundleid,String StreamIP)
	{
		try {
			if(agent.getService()!=null)
				return agent.getService().registerMXDStreamCallbacks(bundleid, StreamIP);
		} catch (Exception e) {			
			e.printStackTrace();
		}
		// -2 means the service was not available or the call threw, as opposed to a value the
		// service returned itself.
		return -2;
	}

	/**
	 * 注册监听，参数为监听的绑定的bundlecontext，和类似msgp之类的标示符，和回调函数
	 * @param context 监听的绑定的bundlecontext
	 * @param StreamIP 类似msgp之类的标示符
	 * @param callback 回调函数
	 * @return
	 */
	public int registerMXDStreamCallbacks(BundleContext context,String StreamIP,StreamIPRever callback)
	{
		try {
			if(agent.getService()!=null)
				return agent.getService().registerMXDStreamCallbacks(context, StreamIP, callback);
		} catch (Exception e) {			
			e.printStackTrace();
		}
		// Same -2 fallback as the bundle-id overload, so callers can tell a missing service from
		// the service's own result.
		return  -2;
	}
	
	/**
	 * 注销监听，参数为监听的绑定的bundlecontext，和类似msgp之类的标示符
	 * @param context 监听的绑定的bundlecontext
	 * @param StreamIP 类似msgp之类的标示符
	 */
	public void unregisterMXDStreamCallbacks(BundleContext context,String StreamIP)
	{
		// Failures are only printed, so callers get no signal that unregistration did not happen.
		try {
			if(agent.getService()!=null)
				agent.getService().unregisterMXDStreamCallbacks(context, StreamIP);
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * 注销监听，靠回调函数注销
	 * @param callback 想要注销的回调函数
	 */
	public void unregisterMXDStreamCallbacks(StreamIPRever callback)
	{
		try {
			if(agent.getService()!=null)
				agent.getService().unregisterMXDStreamCallbacks(callback);
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
}
