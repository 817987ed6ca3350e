package br.com.zenlenor.framework.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.com.zenlenor.framework.cicsannotations.type.Comp3;
import br.com.zenlenor.framework.converter2.ConverterFactory;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/**
 * Cada tipo registrado em ConverterUtil e em ConverterFactory, nos dois sentidos, com pattern, size e
 * decimalSize como a camada CICS os passa.
 */
public class ConverterTest {

	/** Os dois pacotes de conversores têm a mesma interface, com exceções diferentes. */
	private interface Conversor {
		String paraTexto(Class<?> pTipo, Object pValor, String pPattern, int pSize, int pDecimal) throws Exception;

		Object paraObjeto(Class<?> pTipo, String pTexto, String pPattern, int pSize, int pDecimal) throws Exception;
	}

	private static final Conversor CONVERTER_UTIL = new Conversor() {
		public String paraTexto(Class<?> pTipo, Object pValor, String pPattern, int pSize, int pDecimal) throws Exception {
			return ConverterUtil.getConverter(pTipo).convertToString(pValor, pPattern, pSize, pDecimal);
		}

		public Object paraObjeto(Class<?> pTipo, String pTexto, String pPattern, int pSize, int pDecimal) throws Exception {
			return ConverterUtil.getConverter(pTipo).convertToObject(pTexto, pPattern, pSize, pDecimal);
		}
	};

	private static final Conversor CONVERTER_FACTORY = new Conversor() {
		public String paraTexto(Class<?> pTipo, Object pValor, String pPattern, int pSize, int pDecimal) throws Exception {
			return ConverterFactory.getConverter(pTipo).convertToString(pValor, pPattern, pSize, pDecimal);
		}

		public Object paraObjeto(Class<?> pTipo, String pTexto, String pPattern, int pSize, int pDecimal) throws Exception {
			return ConverterFactory.getConverter(pTipo).convertToObject(pTexto, pPattern, pSize, pDecimal);
		}
	};

	/**
	 * Round trip: the value must format to pTexto and pTexto must parse back to an equal value,
	 * with the same pattern, size and decimals both ways.
	 */
	private static void idaEVolta(Conversor pConversor, Class<?> pTipo, Object pValor, String pTexto, String pPattern,
			int pSize, int pDecimal) throws Exception {
		assertEquals(pTexto, pConversor.paraTexto(pTipo, pValor, pPattern, pSize, pDecimal));
		assertEquals(pValor, pConversor.paraObjeto(pTipo, pTexto, pPattern, pSize, pDecimal));
	}

	private static void todosOsTipos(Conversor c) throws Exception {
		SimpleDateFormat dia = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		// A five-zero pattern pads 42 to 00042; with a null pattern and size 0 the plain text is
		// used, sign included.
		idaEVolta(c, Integer.class, 42, "00042", "00000", 5, 0);
		idaEVolta(c, int.class, -42, "-42", null, 0, 0);
		idaEVolta(c, Long.class, 1234567890123L, "1234567890123", null, 0, 0);
		// Strings are padded with spaces to the size on the way out and trimmed on the way back,
		// so this pair is checked one direction at a time.
		assertEquals("abc  ", c.paraTexto(String.class, "abc", "", 5, 0));
		assertEquals("abc", c.paraObjeto(String.class, "abc  ", "", 5, 0));
		// With decimal 2 the point is implied: 123.45 is written as 12345 and read back by
		// shifting two places, and 1.5f becomes 0150 in four digits.
		idaEVolta(c, Double.class, 123.45, "12345", "00000", 5, 2);
		idaEVolta(c, Float.class, 1.5f, "0150", "0000", 4, 2);
		idaEVolta(c, BigDecimal.class, new BigDecimal("123.45"), "0012345", "0000000", 7, 2);
		// Sem pattern, o texto simples do número.
		idaEVolta(c, Double.class, -1234.56, "-1234.56", null, 0, 0);
		idaEVolta(c, Float.class, 1234.5f, "1234.5", null, 0, 0);
		idaEVolta(c, BigDecimal.class, new BigDecimal("1234"), "1234", null, 0, 0);
		// Date patterns act as SimpleDateFormat patterns; without a pattern the Timestamp text
		// also carries seconds.
		idaEVolta(c, Date.class, dia.parse("10/02/1990 00:00"), "10021990", "ddMMyyyy", 8, 0);
		idaEVolta(c, Timestamp.class, new Timestamp(dia.parse("10/02/1990 13:45").getTime()), "10/02/1990 13:45",
				"dd/MM/yyyy HH:mm", 16, 0);
		idaEVolta(c, Timestamp.class, new Timestamp(dia.parse("14/11/2023 14:30").getTime()), "14/11/2023 14:30:00", null, 0, 0);
		// -123.45 com 2 decimais em 3 bytes: 0x12 0x34 0x5D, levados como caracteres IBM037.
		idaEVolta(c, Comp3.class, new Comp3("-123.45"), new String(new byte[] {0x12, 0x34, 0x5D}, "IBM037"), "", 3, 2);
		// Casas além das decimais do campo são descartadas, sem empacotar o ponto.
		assertEquals(new String(new byte[] {0x12, 0x34, 0x5D}, "IBM037"), c.paraTexto(Comp3.class, new Comp3("-123.459"), "", 3, 2));
		// Com o locale padrão pt_BR, o '.' do pattern continua sendo o separador decimal que a volta lê.
		Locale padrao = Locale.getDefault();
		Locale.setDefault(new Locale("pt", "BR"));
		try {
			idaEVolta(c, BigDecimal.class, new BigDecimal("123.45"), "0123.45", "0000.00", 7, 2);
			idaEVolta(c, Double.class, 123.45, "0123.45", "0000.00", 7, 2);
		} finally {
			// Restored in finally so a failed assertion does not leave pt_BR as the default for
			// the rest of the JVM.
			Locale.setDefault(padrao);
		}
		// Datas de preenchimento voltam nulas.
		assertNull(c.paraObjeto(Date.class, "00000000", "ddMMyyyy", 8, 0));
		// The dots in the pattern do not stop an all-nines filler from being recognised and
		// returned as null.
		assertNull(c.paraObjeto(Date.class, "99.99.9999", "dd.MM.yyyy", 10, 0));
		// Pattern com tamanho diferente do campo.
		try {
			// A three-character pattern against size 7 must fail with this exact message naming
			// both lengths.
			c.paraTexto(BigDecimal.class, BigDecimal.ONE, "000", 7, 0);
			fail();
		} catch (Exception e) {
			assertEquals("O tamanho do pattern [3] está diferente do tamanho do campo [7]", e.getMessage());
		}
	}

	/** Duas threads convertem ao mesmo tempo, cada uma com os seus patterns, e cada uma recebe o seu resultado. */
	private static void emDuasThreads(final Conversor c) throws Exception {
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		Date dia = formato.parse("10/02/1990 00:00");
		Date data = formato.parse("10/02/1990 13:45");
		// Each row is type, value, pattern and expected text; same-type rows sit next to each
		// other, so thread 0 takes the even rows and thread 1 the odd rows and the two use
		// different patterns for the same type at the same time.
		final Object[][] casos = { { Date.class, dia, "ddMMyyyy", "10021990" }, { Date.class, dia, "yyyy-MM-dd", "1990-02-10" },
				{ Timestamp.class, new Timestamp(data.getTime()), "HH:mm dd/MM/yy", "13:45 10/02/90" },
				{ Timestamp.class, new Timestamp(data.getTime()), "yyyyMMddHHmm", "199002101345" },
				{ Integer.class, 42, "00000", "00042" }, { Integer.class, 42, "0", "42" },
				{ Long.class, 42L, "000", "042" }, { Long.class, 42L, "0000000", "0000042" } };
		ExecutorService threads = Executors.newFixedThreadPool(2);
		try {
			List<Future<Object>> resultados = new ArrayList<Future<Object>>();
			for (int t = 0; t < 2; t++) {
				final int primeiro = t;
				resultados.add(threads.submit(new Callable<Object>() {
					public Object call() throws Exception {
						// The 2000 repetitions give the threads time to interleave; a formatter
						// shared between them would produce the other thread's text.
						for (int i = 0; i < 2000; i++) {
							for (int k = primeiro; k < casos.length; k += 2) {
								String pattern = (String) casos[k][2];
								assertEquals(casos[k][3], c.paraTexto((Class<?>) casos[k][0], casos[k][1], pattern, pattern.length(), 0));
								// Only the first four rows, dates and timestamps, are also parsed
								// back.
								if (k < 4) {
									assertEquals(casos[k][1], c.paraObjeto((Class<?>) casos[k][0], (String) casos[k][3], pattern, pattern.length(), 0));
								}
							}
						}
						return null;
					}
				}));
			}
			for (Future<Object> resultado : resultados) {
				// get rethrows a worker's assertion failure wrapped in ExecutionException, so a
				// failure in either thread fails the test here.
				resultado.get();
			}
		} finally {
			// In finally so the pool threads end even when a check fails.
			threads.shutdown();
		}
	}

	@Test
	public void converterUtil() throws Exception {
		todosOsTipos(CONVERTER_UTIL);
		emDuasThreads(CONVERTER_UTIL);
	}

	@Test
	public void converterFactory() throws Exception {
		todosOsTipos(CONVERTER_FACTORY);
		emDuasThreads(CONVERTER_FACTORY);
	}
}
