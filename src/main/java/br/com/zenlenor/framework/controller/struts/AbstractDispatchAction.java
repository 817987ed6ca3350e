package br.com.zenlenor.framework.controller.struts;

import br.com.zenlenor.framework.exception.ReflectionException;
import br.com.zenlenor.framework.proxy.ProxyFactory;
import br.com.zenlenor.framework.util.ReflectionUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.actions.DispatchAction;

public abstract class AbstractDispatchAction extends DispatchAction {
	
	public static final String EXCEPTION_KEY = "br.com.zenlenor.framework.EXCEPTION";
	private static final Locale LOCALE = new Locale("pt", "BR");
	
	/**
	 * Chave da requisição em que mensagens e erros se acumulam até uma chamada passar limpar como true. A
	 * ação é uma só para todas as requisições, por isso a coleção fica em cada requisição.
	 */
	private static final String MESSAGES_KEY = "br.com.zenlenor.framework.MESSAGES";

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			// Set on every request, before dispatch, so Struts resolves messages with the pt-BR
			// locale.
			request.getSession().setAttribute(
					Globals.LOCALE_KEY, LOCALE);

            // The mapping parameter itself is passed as the method name, not read as the name of a
            // request parameter.
            return dispatchMethod(mapping, form, request, response, mapping.getParameter());
        } catch (Exception e) {
        	// Stored on the request before rethrowing so later error handling can read it under
        	// EXCEPTION_KEY.
        	request.setAttribute(EXCEPTION_KEY, e);
        	throw e;
        }
	}
	
	/**
	 * Reseta as Strings para null se estiverem em branco
	 */
	protected void resetEmptyFormPropertiesToNull(ActionForm form){
		// Only String fields are changed. Fields that fail to be read or written are skipped with
		// no error.
		List<Field> campos = ReflectionUtil.getAllDeclaredFields(form.getClass());
		for(Field field : campos){
			try{
				if(field.getType().equals(String.class)){
					// Only the exact empty string becomes null. Whitespace-only values are kept.
					if("".equals(ReflectionUtil.getValue(form, field.getName()))){
						ReflectionUtil.setValue(form, field.getName(), null);
					}
				}
			}catch(ReflectionException e){
				
			}
		}
	}
	
	/**
	 * Reseta todas as Strings para null
	 */
	protected void resetFormPropertiesToNull(ActionForm form){
		// Every String field becomes null, whatever its current value.
		List<Field> campos = ReflectionUtil.getAllDeclaredFields(form.getClass());
		for(Field field : campos){
			try{
				if(field.getType().equals(String.class)){
					ReflectionUtil.setValue(form, field.getName(), null);
				}
			}catch(ReflectionException e){
				
			}
		}
	}
	
	protected <T> T createProxy(Class<T> clazz) {
		return ProxyFactory.createProxy(clazz);
	}

	/**
	 * Inclui mensagens informativas a serem exibidas
	 */
	protected void incluirMensagem(HttpServletRequest request, boolean limpar, String msg) {
		ActionMessages messages = obterMensagens(request, limpar);
		// Messages and errors are added to the same collection. Each call saves it under its own
		// Struts key.
		messages.add(Globals.MESSAGE_KEY,
					 new ActionMessage(Globals.MESSAGE_KEY, msg));
		saveMessages(request, messages);
	}
	
	/**
	 * Inclui mensagens de erro a serem exibidas
	 */
	protected void incluirErro(HttpServletRequest request, boolean limpar, String erro) {
		ActionMessages messages = obterMensagens(request, limpar);
		messages.add(Globals.ERROR_KEY, new ActionMessage(Globals.ERROR_KEY, erro));
		saveErrors(request, messages);
	}

	/**
	 * A coleção de mensagens e erros desta requisição; uma nova quando limpar é true ou ainda não há nenhuma.
	 */
	private ActionMessages obterMensagens(HttpServletRequest request, boolean limpar) {
		ActionMessages messages = (ActionMessages) request.getAttribute(MESSAGES_KEY);
		if (limpar || messages == null) {
			messages = new ActionMessages();
			request.setAttribute(MESSAGES_KEY, messages);
		}
		return messages;
	}
	
}
