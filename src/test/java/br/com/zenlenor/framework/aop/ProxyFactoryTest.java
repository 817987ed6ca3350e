/*
 * Checks that objects from ProxyFactory run their method annotations. @Log writes one event before
 * and one after the call at the chosen level. A thrown exception is logged at levelOnException and
 * still reaches the caller. @Pre and @Pos invokers run around the call, and an unannotated method
 * is left alone. Log events are caught by the Captura appender attached to the package logger, and
 * the invokers record into the shared static EVENTOS list, which each test clears first.
 */
package br.com.zenlenor.framework.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.zenlenor.framework.aop.annotation.Log;
import br.com.zenlenor.framework.aop.annotation.Pos;
import br.com.zenlenor.framework.aop.annotation.Pre;
import br.com.zenlenor.framework.proxy.ProxyFactory;
import br.com.zenlenor.framework.type.LogLevel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Proxies da ProxyFactory: @Log pelo LogInvoker, @Pre e @Pos.
 */
public class ProxyFactoryTest {

	static final List<String> EVENTOS = new ArrayList<String>();

	private final Captura captura = new Captura();
	private final Logger logger = Logger.getLogger(getClass().getPackage().getName());

	@Before
	public void capturarLog() {
		EVENTOS.clear();
		logger.addAppender(captura);
		// ALL lets the DEBUG events through whatever level the logger had before.
		logger.setLevel(Level.ALL);
	}

	@After
	public void soltarLog() {
		logger.removeAppender(captura);
		// A null level makes the logger inherit its parent's level again, undoing what capturarLog
		// set.
		logger.setLevel(null);
	}

	@Test
	public void logRegistraAntesEDepoisNoNivelPedido() {
		Servico servico = ProxyFactory.createProxy(Servico.class);
		assertEquals("oi", servico.ecoar("oi"));
		// Exactly two events: the before message, here at the DEBUG level asked for in @Log, and
		// the after message.
		assertEquals(2, captura.eventos.size());
		assertEquals(Level.DEBUG, captura.eventos.get(0).getLevel());
		assertTrue(captura.eventos.get(0).getRenderedMessage().startsWith("Antes da execução do método ["));
		assertTrue(captura.eventos.get(0).getRenderedMessage().endsWith(".ecoar]"));
		assertTrue(captura.eventos.get(1).getRenderedMessage().startsWith("Após a execução do método ["));
	}

	@Test
	public void excecaoRegistradaNoNivelDeExcecaoEChegaAoChamador() {
		Servico servico = ProxyFactory.createProxy(Servico.class);
		try {
			servico.falhar();
			fail();
		} catch (IllegalStateException e) {
			assertEquals(2, captura.eventos.size());
			// With an exception the before event still uses level, WARN, while the failure is
			// logged at FATAL with the very exception the caller catches.
			assertEquals(Level.WARN, captura.eventos.get(0).getLevel());
			LoggingEvent excecao = captura.eventos.get(1);
			assertEquals(Level.FATAL, excecao.getLevel());
			assertTrue(excecao.getRenderedMessage().startsWith("Exceção ocorrida no método ["));
			assertSame(e, excecao.getThrowableInformation().getThrowable());
		}
	}

	@Test
	public void preEPosEmVoltaDoMetodoESemAnotacaoNada() {
		Servico servico = ProxyFactory.createProxy(Servico.class);
		assertEquals(8, servico.dobrar(4));
		// The order proves Antes ran first with the argument 4, then the method, then Depois with
		// the result 8.
		assertEquals(Arrays.asList("pre 4", "dobrar 4", "pos 8"), EVENTOS);
		assertEquals(5, servico.simples(4));
		// simples has no annotation, so EVENTOS stays at three entries and no log event is
		// produced.
		assertEquals(3, EVENTOS.size());
		assertTrue(captura.eventos.isEmpty());
	}

	/** Serviço de teste. */
	public static class Servico {
		@Log(level = LogLevel.DEBUG)
		public String ecoar(String pTexto) {
			return pTexto;
		}

		@Log(level = LogLevel.WARN, levelOnException = LogLevel.FATAL)
		public void falhar() {
			throw new IllegalStateException("falhou");
		}

		@Pre(Antes.class)
		@Pos(Depois.class)
		public int dobrar(int pNumero) {
			EVENTOS.add("dobrar " + pNumero);
			return 2 * pNumero;
		}

		public int simples(int pNumero) {
			return pNumero + 1;
		}
	}

	/** Registra o argumento antes da chamada. */
	public static class Antes implements ICommandInvoker {
		public void execute(Object pTarget, Method pMethod, Object[] pArgs, Object pResult) {
			EVENTOS.add("pre " + pArgs[0]);
		}
	}

	/** Registra o resultado depois da chamada. */
	public static class Depois implements ICommandInvoker {
		public void execute(Object pTarget, Method pMethod, Object[] pArgs, Object pResult) {
			EVENTOS.add("pos " + pResult);
		}
	}

	/** Guarda os eventos de log. */
	static class Captura extends AppenderSkeleton {
		/**
		 * Kept in arrival order, which the tests rely on when they index the events.
		 */
		final List<LoggingEvent> eventos = new ArrayList<LoggingEvent>();

		@Override
		protected void append(LoggingEvent pEvento) {
			eventos.add(pEvento);
		}

		public void close() {
		}

		/**
		 * No layout is needed because events are stored as they come, never formatted.
		 */
		public boolean requiresLayout() {
			return false;
		}
	}
}
