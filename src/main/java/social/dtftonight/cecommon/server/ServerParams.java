/*
 * Gathers the parts of a server request: URL, method, body and ordered name/value parameters.
 * Every setter returns this, so calls can be chained.
 */
package social.dtftonight.cecommon.server;

import java.util.LinkedList;
import java.util.List;

import social.dtftonight.cecommon.data.CodeEnum;

class ServerParams {
    public String url;
    /**
     * Keeps insertion order and allows repeated names; each value is stored as a string.
     */
    public LinkedList<Param> params = new LinkedList<>();
    /**
     * Stays Get unless setMethod changes it.
     */
    public Method method = Method.Get;
    public String body;

    public static class Param {
        public Param(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String name;
        public String value;
    }

    public enum Method {
        Get,
        Post;
    }

    public ServerParams setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Numbers are stored in decimal text, for example 42 becomes "42".
     */
    public ServerParams addParam(String name, int value) {
        params.add(new Param(name, Integer.toString(value)));
        return this;
    }

    public ServerParams addParam(String name, long value) {
        params.add(new Param(name, Long.toString(value)));
        return this;
    }

    public ServerParams addParam(String name, String value) {
        params.add(new Param(name, value));
        return this;
    }

    /**
     * Adds one entry per element under the same name, in list order. A null list or a null element
     * throws NullPointerException.
     */
    public ServerParams addParams(String name, List values) {
        for (Object o : values) {
            addParam(name, o.toString());
        }
        return this;
    }

    /**
     * Stores codeEnum.val() through whichever addParam overload matches its type; a null codeEnum
     * throws NullPointerException.
     */
    public ServerParams addParam(String name, CodeEnum codeEnum) {
        return addParam(name, codeEnum.val());
    }

    public ServerParams setMethod(Method method) {
        this.method = method;
        return this;
    }

    public ServerParams setBody(String body) {
        this.body = body;
        return this;
    }
}
