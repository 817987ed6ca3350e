package br.com.zenlenor.framework.serializer.json;

import br.com.zenlenor.framework.converter2.ConverterFactory;
import br.com.zenlenor.framework.converter2.IConverter;
import br.com.zenlenor.framework.converter2.exception.ConverterException;
import br.com.zenlenor.framework.exception.ReflectionException;
import br.com.zenlenor.framework.serializer.ISerializer;
import br.com.zenlenor.framework.serializer.annotation.Pattern;
import br.com.zenlenor.framework.serializer.exception.SerializerRuntimeException;
import br.com.zenlenor.framework.util.ReflectionUtil;
import br.com.zenlenor.framework.util.StringUtil;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JsonSerializerImpl implements ISerializer {

	private static final Log LOG = LogFactory.getLog(JsonSerializerImpl.class);

	private static final char OBJECT_OPEN = '{';
	private static final char OBJECT_CLOSE = '}';

	private static final char NAME_VALUE_SEPARATOR = ':';
	private static final char PAIR_SEPARATOR = ',';

	private static final char ARRAY_OPEN = '[';
	private static final char ARRAY_CLOSE = ']';

	private static final char NEW_LINE = '\n';
	private static final char ASPAS = '"';
	private static final char SPACE = ' ';
	private static final char TAB = '\t';

	private static final String NULO = "null";

	private static final char[] IGNORE_CHARS = new char[] { '\t', '\n', ' ' };

	/**
	 * Indentation depth shared by every recursive serialize call on this instance. Each increment
	 * is paired with a decrement, so two threads must not serialize with one instance at the same
	 * time.
	 */
	private int nivel = 0;

	@Override
	public void serialize(Object pObject, Writer writer) {
		try {
			boolean firstField = true;
			List<Field> fields = ReflectionUtil.getAllDeclaredFields(pObject.getClass());
			// Inicio do objeto json
			writer.append(getNivelPrefix() + OBJECT_OPEN);
			writer.append(NEW_LINE);

			for (Field field : fields) {
				// Final fields, including static constants such as serialVersionUID, are never
				// written.
				if (Modifier.isFinal(field.getModifiers())) {
					continue;
				}
				// Only fields with a getter are written, because values are read through
				// ReflectionUtil.getValue.
				if (!ReflectionUtil.hasGetMethod(field)) {
					continue;
				}

				// Cada field é um par chave-valor que deve ser separado por
				// virgula do anterior.
				if (!firstField) {
					writer.append(PAIR_SEPARATOR);
					writer.append(NEW_LINE);
				} else {
					firstField = false;
				}

				// Verifica se é uma estrutura de dados.
				if (Collection.class.isAssignableFrom(field.getType())) {
					nivel++;
					writer.append(getNivelPrefix()).append(ASPAS).append(field.getName()).append(ASPAS).append(SPACE).append(NAME_VALUE_SEPARATOR).append(SPACE);
					try {
						// Usa o framework de Reflection para obter o valor do
						// field no objeto.
						@SuppressWarnings("rawtypes")
						Collection collection = (Collection) ReflectionUtil.getValue(pObject, field.getName());
						// Uma coleção nula é escrita como null.
						if (collection == null) {
							writer.append(NULO);
							nivel--;
							continue;
						}
						// Abre a estrutura de dados no json.
						writer.append(ARRAY_OPEN);
						writer.append(NEW_LINE);

						// Itera excrevendo cada um dos elementos da estrutura
						// de dados no json.
						Iterator iter = collection.iterator();
						// Each element is written one level deeper: a simple value (text, number, date,
						// boolean or enum) as a value, quoted like the fields, any other element as a JSON
						// object through serialize. The hasNext check puts commas only between elements.
						while (iter.hasNext()) {
							Object o = iter.next();
							nivel++;
							if (o == null) {
								writer.append(getNivelPrefix()).append(NULO);
							} else if (o instanceof Number || o instanceof Boolean || o instanceof String || o instanceof Date || o instanceof Enum) {
								String valor = ConverterFactory.getConverter(o.getClass()).convertToString(o, null, 0, 0);
								writer.append(getNivelPrefix()).append(o instanceof Number || o instanceof Boolean ? valor : ASPAS + escapar(valor) + ASPAS);
							} else {
								serialize(o, writer);
							}
							nivel--;
							if (iter.hasNext()) {
								writer.append(PAIR_SEPARATOR);
								writer.append(NEW_LINE);
							}
						}

						// Fecha a estrutura de dados no json.
						writer.append(NEW_LINE);
						writer.append(getNivelPrefix() + ARRAY_CLOSE);
					} catch (ReflectionException e) {
						throw new SerializerRuntimeException(e);
					} catch (ConverterException e) {
						throw new SerializerRuntimeException(e);
					}
					nivel--;
					continue;
				}
				// verifica se é um tipo primitivo
				if (ReflectionUtil.isAssignableFromPrimitiveOrWrapperType(field)) {
					IConverter conversor = ConverterFactory.getConverter(field.getType());
					try {
						// Usa o framework de Reflection para obter o valor do
						// field no objeto e converter para o padrão.
						Object o = ReflectionUtil.getValue(pObject, field.getName());

						// Serializa o field e seu valor no json.
						nivel++;
						// A null value is written as a bare null, never quoted.
						if (o == null) {
							writer.append(getNivelPrefix()).append(ASPAS).append(field.getName()).append(ASPAS).append(SPACE).append(NAME_VALUE_SEPARATOR)
									.append(SPACE).append(NULO);
						} else {
							String pattern = getPattern(field);
							String valor = conversor.convertToString(o, pattern, getSize(pattern), 0);
							// String, Date, Timestamp and Enum fields are quoted, so their text keeps its
							// spaces. Quotes, backslashes and line breaks in the text are escaped.
							if (String.class.isAssignableFrom(field.getType()) || Date.class.isAssignableFrom(field.getType())
									|| Enum.class.isAssignableFrom(field.getType())) {
								// Se for uma String, data ou enum, coloca entre aspas.
								writer.append(getNivelPrefix()).append(ASPAS).append(field.getName()).append(ASPAS).append(SPACE).append(NAME_VALUE_SEPARATOR)
										.append(SPACE).append(ASPAS).append(escapar(valor)).append(ASPAS);
							} else {
								// Se for um tipo primitivo, então não é
								// necessário as aspas.
								writer.append(getNivelPrefix()).append(ASPAS).append(field.getName()).append(ASPAS).append(SPACE).append(NAME_VALUE_SEPARATOR)
										.append(SPACE).append(valor);
							}
						}
					} catch (ReflectionException e) {
						throw new SerializerRuntimeException(e);
					} catch (ConverterException e) {
						throw new SerializerRuntimeException(e);
					}
					nivel--;
					continue;
				}

				// Neste ponto, quando finalmente encontramos um objeto sendo
				// que não é mais uma estrutura de dados (não é um array)
				// então o objeto retornado será serializado recursivamente,
				// conforme indicado o nivel mostramos a posição relativa como
				// se fosse uma arvore.
				try {
					nivel++;
					// The name ends with a newline because the recursive call writes the opening
					// brace on its own line, indented at nivel.
					writer.append(getNivelPrefix()).append(ASPAS).append(field.getName()).append(ASPAS).append(SPACE).append(NAME_VALUE_SEPARATOR)
							.append(NEW_LINE);
					Object o = ReflectionUtil.getValue(pObject, field.getName());
					// Um objeto nulo é escrito como null, na linha seguinte ao nome.
					if (o == null) {
						writer.append(getNivelPrefix()).append(NULO);
					} else {
						serialize(o, writer);
					}
					nivel--;
				} catch (ReflectionException e) {
					throw new SerializerRuntimeException(e);
				}
			}

			// Fim do objeto json
			writer.append(NEW_LINE);
			writer.append(getNivelPrefix() + OBJECT_CLOSE);
		} catch (IOException e) {
			throw new SerializerRuntimeException(e);
		}
	}

	private String getNivelPrefix() {
		return StringUtil.appendChars("", TAB, nivel);
	}

	/**
	 * O texto entre aspas com a barra invertida, as aspas e as quebras de linha escapadas.
	 */
	private static String escapar(String pValor) {
		return pValor.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
	}

	@Override
	public <T> T unserialize(Class<T> pClazz, String pConteudo) {
		return unserialize(pClazz, new StringReader(pConteudo));
	}

	@Override
	public <T> T unserialize(Class<T> pClazz, File pConteudo) {
		try (Reader reader = new FileReader(pConteudo)) {
			return unserialize(pClazz, reader);
		} catch (IOException e) {
			throw new SerializerRuntimeException(e);
		}
	}

	@Override
	public <T> T unserialize(Class<T> pClazz, Reader reader) {
		Map<String, Object> valores = new HashMap<String, Object>();
		try {
			// binarySearch needs a sorted array. Sorting here keeps the lookup correct if
			// IGNORE_CHARS is edited out of order.
			Arrays.sort(IGNORE_CHARS);
			int b;
			while ((b = reader.read()) != -1) {
				char c = (char) b;
				// Ignora qualquer caracter que não signifique nada semantico.
				if (Arrays.binarySearch(IGNORE_CHARS, c) >= 0) {
					continue;
				}
				// Only whitespace and '{' are accepted at the top level. Every top-level object is
				// merged into the same map.
				if (c == OBJECT_OPEN) {
					unserializeObject(valores, reader);
				} else {
					throw new SerializerRuntimeException("Caracter inválido");
				}
			}
		} catch (IOException ioe) {
			throw new SerializerRuntimeException(ioe);
		}
		return copyAstToObject(valores, pClazz);
	}

	private void unserializeObject(Map<String, Object> valores, Reader reader) {
		try {
			int b;
			while ((b = reader.read()) != -1) {
				char c = (char) b;
				// Ignora qualquer caracter que não signifique nada semantico.
				if (Arrays.binarySearch(IGNORE_CHARS, c) >= 0) {
					continue;
				}
				// Names must start with a letter. Quotes around the name are neither letters nor
				// '}', so they are skipped.
				if (Character.isLetter(c)) {
					// The value that ends with '}' also ends this object.
					if (unserializeFieldName(c, valores, reader)) {
						return;
					}
				} else if (c == OBJECT_CLOSE) {
					return;
				}
			}
		} catch (IOException ioe) {
			throw new SerializerRuntimeException(ioe);
		}
	}

	private boolean unserializeFieldName(char firstChar, Map<String, Object> valores, Reader reader) {
		StringBuffer sb = new StringBuffer().append(firstChar);
		try {
			int b;
			while ((b = reader.read()) != -1) {
				char c = (char) b;
				// Ignora qualquer caracter que não signifique nada semantico.
				if (Arrays.binarySearch(IGNORE_CHARS, c) >= 0) {
					continue;
				}
				if (Character.isLetterOrDigit(c)) {
					sb.append(c);
				} else if (c == NAME_VALUE_SEPARATOR) {
					// Reads this pair's value; the next pair is read by unserializeObject.
					return unserializeFieldValue(sb.toString(), valores, reader);
				}
			}
		} catch (IOException ioe) {
			throw new SerializerRuntimeException(ioe);
		}
		return false;
	}

	private boolean unserializeFieldValue(String fieldName, Map<String, Object> valores, Reader reader) {
		StringBuffer sb = new StringBuffer();
		boolean entreAspas = false;
		try {
			int b;
			while ((b = reader.read()) != -1) {
				char c = (char) b;
				// Ignora qualquer caracter que não signifique nada semantico.
				if (Arrays.binarySearch(IGNORE_CHARS, c) >= 0) {
					continue;
				}

				if (c == OBJECT_OPEN) {
					Map<String, Object> novoMap = new HashMap<String, Object>();
					// Nested objects are stored as maps, which copyAstToObject turns into
					// instances of the field's type.
					valores.put(fieldName, novoMap);
					unserializeObject(novoMap, reader);
					// The nested object ends at its own '}'; what follows belongs to this object.
					return false;
				} else if (c == ARRAY_OPEN) {
					List<Object> lista = new ArrayList<Object>();
					valores.put(fieldName, lista);
					unserializeArrayFieldValue(fieldName, lista, valores, reader);
					return false;
				} else if (c == ASPAS) {
					sb = unserializeStringFieldValue(reader);
					entreAspas = true;
				} else if ((c == PAIR_SEPARATOR) || (c == OBJECT_CLOSE)) {
					// The terminating ',' or '}' is consumed here; true tells that it was the '}'
					// of the object. The bare literal null is stored as null, a quoted "null" as text.
					valores.put(fieldName, !entreAspas && NULO.equals(sb.toString()) ? null : sb.toString());
					return c == OBJECT_CLOSE;
				} else {
					// Any other character belongs to the value: digits, letters, '.', '-', '/'.
					sb.append(c);
				}
			}
		} catch (IOException ioe) {
			throw new SerializerRuntimeException(ioe);
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private void unserializeArrayFieldValue(String fieldName, List<Object> collection, Map<String, Object> valores, Reader reader) {
		StringBuffer sb = new StringBuffer();
		boolean entreAspas = false;
		try {
			int b;
			while ((b = reader.read()) != -1) {
				char c = (char) b;
				// Ignora qualquer caracter que não signifique nada semantico.
				if (Arrays.binarySearch(IGNORE_CHARS, c) >= 0) {
					continue;
				}

				if (c == OBJECT_OPEN) {
					Map<String, Object> novoMap = new HashMap<String, Object>();
					collection.add(novoMap);
					unserializeObject(novoMap, reader);
				} else if (c == ARRAY_OPEN) {
					List<Map> lista = new ArrayList<Map>();
					valores.put(fieldName, lista);
				} else if (c == ASPAS) {
					sb = unserializeStringFieldValue(reader);
					entreAspas = true;
				} else if ((c == PAIR_SEPARATOR) || (c == ARRAY_CLOSE)) {
					// A simple value ends at ',' or ']' and is kept as text, the bare null as null;
					// after an object element nothing was read and nothing is added.
					if (entreAspas || sb.length() > 0) {
						collection.add(!entreAspas && NULO.equals(sb.toString()) ? null : sb.toString());
					}
					sb = new StringBuffer();
					entreAspas = false;
					if (c == ARRAY_CLOSE) {
						return;
					}
				} else {
					sb.append(c);
				}
			}
		} catch (IOException ioe) {
			throw new SerializerRuntimeException(ioe);
		}
	}

	/**
	 * Everything up to the next unescaped quote is kept, including whitespace; a backslash takes the
	 * next character as it is, or as a line break or tab for n, r and t. Input that ends before a
	 * closing quote raises an error.
	 */
	private StringBuffer unserializeStringFieldValue(Reader reader) {
		StringBuffer sb = new StringBuffer();
		try {
			int b;
			while ((b = reader.read()) != -1) {
				char c = (char) b;
				if (c == ASPAS) {
					return sb;
				}
				if (c == '\\' && (b = reader.read()) != -1) {
					c = b == 'n' ? NEW_LINE : b == 'r' ? '\r' : b == 't' ? TAB : (char) b;
				}
				sb.append(c);
			}
		} catch (IOException ioe) {
			throw new SerializerRuntimeException(ioe);
		}
		throw new SerializerRuntimeException("Erro encontrado parseando do Reader, não foi encontrado o fechamento da String");
	}

	private class JsonTokenizer {

		private final char[] IDENTIFICADORES = new char[] { OBJECT_OPEN, OBJECT_CLOSE, ARRAY_OPEN, ARRAY_CLOSE, NAME_VALUE_SEPARATOR, PAIR_SEPARATOR };

		private Reader reader;

		private char currentToken = 0;

		public JsonTokenizer(Reader reader) {
			// Sorted once per tokenizer because binarySearch depends on the order.
			Arrays.sort(IDENTIFICADORES);
			this.reader = reader;
		}

		public boolean nextToken() {
			try {
				int b;
				char c;
				while ((b = reader.read()) != -1) {
					c = (char) b;
					// Ignora qualquer caracter que não signifique nada
					// semantico.
					if (Arrays.binarySearch(IGNORE_CHARS, c) < 0) {
						// Verifica se encontrou um identificador do Json
						if (Arrays.binarySearch(IDENTIFICADORES, c) >= 0) {
							this.currentToken = c;
							return true;
						}
					}
				}
			} catch (IOException ioe) {
				throw new SerializerRuntimeException(ioe);
			}
			return false;
		}

		public String getNextFieldName() {
			StringBuffer sb = new StringBuffer();
			char c;
			try {
				int b;
				while ((b = reader.read()) != -1) {
					c = (char) b;

					// Ignora qualquer caracter que não signifique nada
					// semantico.
					if (Arrays.binarySearch(IGNORE_CHARS, c) >= 0) {
						continue;
					}
					// Verifica se encontrou um identificador do Json.
					// Vamos definir que se encontrar um espaço é porque chegou
					// no final do nome do FieldName.
					if ((Arrays.binarySearch(IDENTIFICADORES, c) >= 0) || (c == SPACE)) {
						break;
					}
					sb.append(c);
				}
			} catch (IOException ioe) {
				throw new SerializerRuntimeException(ioe);
			}
			// The stopping character is consumed and not returned, and any quotes in the name are
			// removed.
			return sb.toString().replaceAll(new String(new char[] { ASPAS }), "");
		}

	}

	@SuppressWarnings("unchecked")
	private <T> T copyAstToObject(Map<String, Object> valores, Class<T> clazz) {
		T object = null;
		try {
			object = ReflectionUtil.newInstance(clazz);
			for (String nomeCampo : valores.keySet()) {
				// Each map key must name a declared field of clazz.
				Field field = ReflectionUtil.getFieldByName(clazz, nomeCampo);
				Object valorCampo = valores.get(nomeCampo);
				if (valorCampo == null) {
					ReflectionUtil.setValue(object, nomeCampo, null);
				} else if (Map.class.isAssignableFrom(valorCampo.getClass())) {
					copyAstToObject((Map<String, Object>) valorCampo, field.getType(), object, nomeCampo);
				} else if (Collection.class.isAssignableFrom(valorCampo.getClass())) {
					Class tipoItem = ReflectionUtil.getGenericCollectionType(field);
					Collection colecao = ReflectionUtil.newInstanceConcreteCollection(field.getType());
					Collection colecaoOrigem = (Collection) valorCampo;
					for (Object o : colecaoOrigem) {
						// Um objeto volta como instância do tipo do item; um valor simples, pelo conversor desse tipo.
						colecao.add(o instanceof Map ? copyAstToObject((Map<String, Object>) o, tipoItem)
								: o == null ? null : ConverterFactory.getConverter(tipoItem).convertToObject((String) o, null, 0, 0));
					}
					ReflectionUtil.setValue(object, nomeCampo, colecao);
				} else {
					// Without @Pattern, the converter receives null as its pattern.
					String pattern = getPattern(field);
					try {
						Object valorConvertido;
						// Boolean e boolean não têm conversor e são lidos de true/false.
						if (Boolean.class.equals(field.getType()) || boolean.class.equals(field.getType())) {
							valorConvertido = Boolean.valueOf((String) valorCampo);
						} else if (Enum.class.isAssignableFrom(field.getType())) {
							// Enum é lido pelo nome da constante.
							valorConvertido = Enum.valueOf((Class) field.getType(), (String) valorCampo);
						} else {
							IConverter converter = ConverterFactory.getConverter(field.getType());
							valorConvertido = converter.convertToObject((String) valorCampo, pattern, getSize(pattern), 0);
						}
						ReflectionUtil.setValue(object, nomeCampo, valorConvertido);
					} catch (ConverterException | IllegalArgumentException e) {
						// A value that fails to convert, or a name that is no constant of the enum, is
						// logged, and its field is left as newInstance set it. The rest of the fields are
						// still copied.
						LOG.error(
								"Não foi possível converter o valor " + valorCampo + " para o tipo [" + field.getType().getCanonicalName() + "] utilizando o pattern [" + pattern
										+ "]", e);
					}
				}
			}
		} catch (ReflectionException e) {
			throw new SerializerRuntimeException(e);
		} catch (ConverterException e) {
			throw new SerializerRuntimeException(e);
		}
		return object;
	}

	private <T> T copyAstToObject(Map<String, Object> valores, Class<T> clazz, Object pai, String fieldName) {
		T object = copyAstToObject(valores, clazz);
		try {
			ReflectionUtil.setValue(pai, fieldName, object);
		} catch (ReflectionException e) {
			throw new SerializerRuntimeException(e);
		}
		return object;
	}

	/**
	 * O pattern do campo: o valor de @Pattern, ou <code>null</code> sem a anotação. O mesmo na serialização e
	 * na desserialização.
	 */
	private static String getPattern(Field field) {
		return field.isAnnotationPresent(Pattern.class) ? field.getAnnotation(Pattern.class).value() : null;
	}

	/**
	 * O tamanho do campo passado aos conversores: o do pattern, ou 0 sem @Pattern.
	 */
	private static int getSize(String pPattern) {
		return pPattern == null ? 0 : pPattern.length();
	}

}
