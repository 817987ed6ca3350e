package br.com.zenlenor.framework.serializer;

import br.com.zenlenor.framework.serializer.json.JsonSerializerImpl;

/**
 * <p>Factory responsavel por criar as diferentes implementações do
 *    serializador.</p>
 *
 * @see JsonSerializerImpl
 *
 * @see ISerializer
 */
 public final class SerializerFactory {

     /**
      * Private constructor, so the factory is used only through its static methods.
      */
     private SerializerFactory() {
         super();
     }

     /**
      * <p>Retorna a implementação do <b>ISerializer</b> no formato JSON.</p>
      *
      * @return <b>ISerializer</b> no formato JSON {@link JsonSerializerImpl}
      *
      * @category Implementação Json
      */
     public static ISerializer getJsonSerializer() {
         // Returns a new JsonSerializerImpl on every call. No instance is cached or shared.
         return new JsonSerializerImpl();
     }
 }
