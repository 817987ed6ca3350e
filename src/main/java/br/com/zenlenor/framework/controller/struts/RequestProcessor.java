/*
 * Creates each Struts action through ProxyFactory.createProxy instead of plain instantiation, and
 * caches it by class name in the inherited actions map so every later request reuses it. If the
 * class cannot be loaded or proxied, the error is logged, HTTP 500 is sent and null is returned.
 */
package br.com.zenlenor.framework.controller.struts;

import br.com.zenlenor.framework.proxy.ProxyFactory;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionMapping;

public class RequestProcessor extends org.apache.struts.action.RequestProcessor {
	
	@Override
	protected Action processActionCreate( HttpServletRequest request, HttpServletResponse response, ActionMapping mapping)
		throws IOException {

		String className = mapping.getType();
		Action instance = null;

		// Lookup, creation and caching all hold one lock on the shared map, so concurrent first
		// requests still produce one instance per class name.
		synchronized(actions) {
			instance = (Action) actions.get(className);
			if (instance != null) {
				return instance;
			}
			
			//CRiaçao da proxy
			try {
				ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
				Class<Action> clazz = (Class<Action>) classLoader.loadClass(className);
				
				instance = ProxyFactory.createProxy(clazz);
				
			} catch (Exception e) {
				log.error(getInternal().getMessage("actionCreate", mapping.getPath()), e);
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, getInternal().getMessage("actionCreate", mapping.getPath()));
				return null;
			}
			
			// The servlet is set before the instance is stored, so a cached action always has it.
			instance.setServlet(this.servlet);
			actions.put(className, instance);
			
			return (instance);
		}
		
	}
	
}
