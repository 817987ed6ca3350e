/*
 * Exercises the framework's Struts web layer against Spring mock servlet objects. It covers
 * request processors that build actions through ProxyFactory, dispatch and exception handling in
 * AbstractDispatchAction, the form reset and message helpers, the image, javascript and message
 * tags, and the tag library descriptor. Before each test a mocked JNDI Context is installed
 * through ServiceLocatorUtil, supplying the base URLs the tags resolve. The shared request
 * collects session, attribute and message state within a test. Acao, Marcador, Servlet and
 * Formulario are the fixtures the tests drive; Marcador counts interceptor runs in a static field,
 * so its counter is reset before it is checked.
 */
package br.com.zenlenor.framework.controller.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import br.com.zenlenor.framework.aop.ICommandInvoker;
import br.com.zenlenor.framework.aop.annotation.Pre;
import br.com.zenlenor.framework.proxy.ProxyFactory;
import br.com.zenlenor.framework.taglibs.ImageTag;
import br.com.zenlenor.framework.taglibs.JavascriptTag;
import br.com.zenlenor.framework.taglibs.MessageTag;
import br.com.zenlenor.framework.util.ServiceLocatorUtil;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Request processors do Struts, AbstractDispatchAction, tags JSP e o descritor das tags.
 */
public class WebTest {

	/**
	 * One request per test instance; MessageTag renders what Acao.salvar stored on this same
	 * request, and the image tag reads the channel from its session and attributes.
	 */
	private final MockHttpServletRequest request = new MockHttpServletRequest();
	private final MockHttpServletResponse response = new MockHttpServletResponse();

	@Before
	public void publicarUrls() throws Exception {
		Context contexto = mock(Context.class);
		final Map<String, String> urls = new HashMap<String, String>();
		urls.put("java:comp/env/url/www3Ref", "http://estatico.local");
		// The trailing slash matters: the expected script URL has a single slash before
		// padroes_web, so the assertion requires the tag to join base and path without doubling
		// it.
		urls.put("java:comp/env/url/outraRef", "http://outro.local/");
		// Lookup answers only the two names in the map and throws NameNotFoundException for any
		// other name, which the javascript tag check relies on.
		when(contexto.lookup(anyString())).thenAnswer(chamada -> {
			String nome = chamada.getArgument(0);
			if (!urls.containsKey(nome)) {
				throw new NameNotFoundException(nome);
			}
			return urls.get(nome);
		});
		// Runs before every test, so each test starts with these two published URLs regardless of
		// what another test class installed.
		ServiceLocatorUtil.setInitialContext(contexto);
	}

	/**
	 * The type names the class to instantiate and the parameter names the method to dispatch to;
	 * for example, parameter "salvar" makes execute call Acao.salvar.
	 */
	private static ActionMapping mapeamento(String pTipo, String pParametro) {
		ActionMapping mapping = new ActionMapping();
		mapping.setPath("/acao");
		mapping.setType(pTipo);
		mapping.setParameter(pParametro);
		return mapping;
	}

	/**
	 * Lets the same checks run against both RequestProcessor and TilesRequestProcessor, whose
	 * processActionCreate share this signature.
	 */
	private interface Criador {
		Action criar(HttpServletRequest pRequest, HttpServletResponse pResponse, ActionMapping pMapping)
				throws IOException;
	}

	private void criaAcaoComProxyEGuarda(Criador pCriador, ActionServlet pServlet) throws Exception {
		// Both processors pass through here with the same static counter, so it is reset before
		// expecting exactly one run.
		Marcador.execucoes = 0;
		ActionMapping mapping = mapeamento(Acao.class.getName(), "salvar");
		Action acao = pCriador.criar(request, response, mapping);
		assertTrue(acao instanceof Acao);
		// A subclass rather than Acao itself shows the processor went through ProxyFactory, which
		// is what applies @Pre.
		assertFalse(acao.getClass() == Acao.class);
		assertSame(pServlet, acao.getServlet());
		// A second create with the same mapping must return the identical instance.
		assertSame(acao, pCriador.criar(request, response, mapping));
		((Acao) acao).salvar(mapping, null, request, response);
		assertEquals(1, Marcador.execucoes);

		// A fresh response so the 500 status is read in isolation from the shared one.
		MockHttpServletResponse resposta = new MockHttpServletResponse();
		assertNull(pCriador.criar(request, resposta, mapeamento("nao.existe.Acao", null)));
		assertEquals(500, resposta.getStatus());
	}

	@Test
	public void requestProcessorsCriamAcoesPelaProxyFactory() throws Exception {
		// The processors read the servlet from their protected servlet field, set here through
		// instance initializers of anonymous subclasses.
		final Servlet actionServlet = new Servlet();
		final RequestProcessor simples = new RequestProcessor() {
			{
				servlet = actionServlet;
			}
		};
		criaAcaoComProxyEGuarda(new Criador() {
			public Action criar(HttpServletRequest pReq, HttpServletResponse pResp, ActionMapping pMap) throws IOException {
				return simples.processActionCreate(pReq, pResp, pMap);
			}
		}, actionServlet);
		final TilesRequestProcessor tiles = new TilesRequestProcessor() {
			{
				servlet = actionServlet;
			}
		};
		criaAcaoComProxyEGuarda(new Criador() {
			public Action criar(HttpServletRequest pReq, HttpServletResponse pResp, ActionMapping pMap) throws IOException {
				return tiles.processActionCreate(pReq, pResp, pMap);
			}
		}, actionServlet);
	}

	@Test
	public void executeDespachaPeloParametroEGuardaAExcecao() throws Exception {
		Acao acao = ProxyFactory.createProxy(Acao.class);
		// Parameter "salvar" dispatches to Acao.salvar, whose forward comes back unchanged;
		// execute also leaves a pt_BR locale in the session under the Struts locale key.
		ActionForward forward = acao.execute(mapeamento(Acao.class.getName(), "salvar"), null, request, response);
		assertEquals("/ok.jsp", forward.getPath());
		assertEquals(new Locale("pt", "BR"), request.getSession().getAttribute("org.apache.struts.action.LOCALE"));

		// A failing dispatch must rethrow the target's own exception and leave that same instance
		// in the request under EXCEPTION_KEY.
		try {
			acao.execute(mapeamento(Acao.class.getName(), "falhar"), null, request, response);
			fail();
		} catch (IllegalStateException e) {
			assertSame(e, request.getAttribute(AbstractDispatchAction.EXCEPTION_KEY));
		}
	}

	@Test
	public void resetDasPropriedadesDoFormulario() {
		Acao acao = new Acao();
		Formulario form = new Formulario();
		// resetEmptyFormPropertiesToNull nulls only empty strings: nome starts as "" and becomes
		// null, while obs, a single space, is kept; resetFormPropertiesToNull then nulls obs as
		// well.
		acao.resetEmptyFormPropertiesToNull(form);
		assertNull(form.getNome());
		assertEquals(" ", form.getObs());
		acao.resetFormPropertiesToNull(form);
		assertNull(form.getObs());
	}

	/**
	 * Runs a tag through start and end on a fresh response, requiring SKIP_BODY and EVAL_PAGE; the
	 * page writer must be flushed before the response content holds the output.
	 */
	private String executar(TagSupport pTag) throws Exception {
		MockHttpServletResponse resposta = new MockHttpServletResponse();
		MockPageContext pagina = new MockPageContext(new MockServletContext(), request, resposta);
		pTag.setPageContext(pagina);
		assertEquals(Tag.SKIP_BODY, pTag.doStartTag());
		assertEquals(Tag.EVAL_PAGE, pTag.doEndTag());
		pagina.getOut().flush();
		return resposta.getContentAsString();
	}

	@Test
	public void tagsDeImagemEJavascriptMontamAUrl() throws Exception {
		ImageTag imagem = new ImageTag();
		imagem.setComplement("/img/logo.gif");
		imagem.setWidth("10");
		imagem.setAlt("Logo");
		// Base URL from www3Ref, then padroes_web, the default channel intranet and the
		// complement; without tagCompleta set the whole img element is written.
		assertEquals("<img src=\"http://estatico.local/padroes_web/intranet/img/logo.gif\" width=\"10\" alt=\"Logo\" />",
				executar(imagem));
		// With tagCompleta false only the URL is written, and midiaAcesso names the attribute that
		// holds the channel.
		imagem.setTagCompleta("false");
		imagem.setMidiaAcesso("canal");
		request.getSession().setAttribute("canal", "internet");
		assertEquals("http://estatico.local/padroes_web/internet/img/logo.gif", executar(imagem));
		// A request attribute of the same name takes precedence over the session one: extranet
		// replaces internet.
		request.setAttribute("canal", "extranet");
		assertEquals("http://estatico.local/padroes_web/extranet/img/logo.gif", executar(imagem));

		JavascriptTag script = new JavascriptTag();
		script.setJndiUrl("java:comp/env/url/outraRef");
		script.setComplement("/js/app.js");
		assertEquals("<script type=\"text/javascript\" src=\"http://outro.local/padroes_web/intranet/js/app.js\"></script>",
				executar(script));
		// An unpublished JNDI name does not make the tag fail; the lookup failure becomes a
		// placeholder inside the URL.
		script.setJndiUrl("java:comp/env/url/nada");
		assertTrue(executar(script).contains("src=\"URL_java:comp/env/url/nada_não_localizada/padroes_web/intranet/js"));
	}

	@Test
	public void tagDeMensagensMostraOQueAAcaoGuardou() throws Exception {
		Acao acao = new Acao();
		// With null mapping and form, salvar still leaves one message and one error in the
		// request; MessageTag puts each kind in its own table class and escapes &, < and >.
		acao.salvar(null, null, request, response);
		MessageTag erros = new MessageTag();
		erros.setError("true");
		assertEquals("<table width='95%' class='tabela_verm'><tr><td><li>Atenção &amp; cuidado</li></td></tr></table>",
				executar(erros));
		MessageTag mensagens = new MessageTag();
		mensagens.setMessage("true");
		assertEquals("<table width='95%' class='tabela_sucesso'><tr><td><li>Salvo &lt;ok&gt;</li></td></tr></table>",
				executar(mensagens));

		// A mesma ação atende outra requisição: as mensagens da primeira não passam para ela.
		MockHttpServletRequest outra = new MockHttpServletRequest();
		acao.incluirErro(outra, false, "Outro erro");
		// A size of 1, not 2, shows the error list belongs to the request passed in and not to the
		// action instance.
		assertEquals(1, ((ActionMessages) outra.getAttribute(Globals.ERROR_KEY)).size());
	}

	@Test
	public void descritorDeclaraAsTagsComAtributosQueTemSetter() throws Exception {
		// Reads the descriptor from the classpath; exactly three tag elements are expected.
		Document tld = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(getClass().getResourceAsStream("/META-INF/zenlenor.tld"));
		NodeList tags = tld.getElementsByTagName("tag");
		assertEquals(3, tags.getLength());
		for (int i = 0; i < tags.getLength(); i++) {
			Element tag = (Element) tags.item(i);
			// Each tag-class must load and implement Tag.
			Class<?> classe = Class.forName(tag.getElementsByTagName("tag-class").item(0).getTextContent());
			assertTrue(Tag.class.isAssignableFrom(classe));
			NodeList atributos = tag.getElementsByTagName("attribute");
			for (int j = 0; j < atributos.getLength(); j++) {
				String nome = ((Element) atributos.item(j)).getElementsByTagName("name").item(0).getTextContent();
				// PropertyDescriptor(name, class) looks for standard accessor names, so an
				// attribute without a matching setter fails either by exception or by a null write
				// method.
				Method setter = new PropertyDescriptor(nome, classe).getWriteMethod();
				assertNotNull(nome, setter);
			}
		}
	}

	/** Ação de teste. */
	public static class Acao extends AbstractDispatchAction {
		@Pre(Marcador.class)
		public ActionForward salvar(ActionMapping pMapping, ActionForm pForm, HttpServletRequest pRequest,
				HttpServletResponse pResponse) {
			// The texts carry <, > and & so the message tag check can see them escaped.
			incluirMensagem(pRequest, true, "Salvo <ok>");
			incluirErro(pRequest, false, "Atenção & cuidado");
			return new ActionForward("/ok.jsp");
		}

		public ActionForward falhar(ActionMapping pMapping, ActionForm pForm, HttpServletRequest pRequest,
				HttpServletResponse pResponse) {
			// Gives execute's exception path a target that always throws.
			throw new IllegalStateException("falhou");
		}
	}

	/** Conta as execuções do @Pre. */
	public static class Marcador implements ICommandInvoker {
		/**
		 * Static so the count is shared by every proxy the processors create;
		 * criaAcaoComProxyEGuarda resets it.
		 */
		static int execucoes;

		public void execute(Object pTarget, Method pMethod, Object[] pArgs, Object pResult) {
			execucoes++;
		}
	}

	/** Servlet do Struts com as mensagens internas carregadas. */
	static class Servlet extends ActionServlet {
		private static final long serialVersionUID = 1L;

		Servlet() throws ServletException {
			initInternal();
		}
	}

	/** Formulário de teste. */
	public static class Formulario extends ActionForm {
		private static final long serialVersionUID = 1L;
		/**
		 * nome starts empty and obs as a single space, the two cases the reset methods treat
		 * differently.
		 */
		private String nome = "";
		private String obs = " ";

		public String getNome() {
			return nome;
		}

		public void setNome(String pNome) {
			this.nome = pNome;
		}

		public String getObs() {
			return obs;
		}

		public void setObs(String pObs) {
			this.obs = pObs;
		}
	}
}
