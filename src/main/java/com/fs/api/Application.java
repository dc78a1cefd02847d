/*
 * Configures the Jersey application rooted at the context path: it registers JSON-P processing,
 * multipart support, the exception mapper and the CORS filter, scans this class's package for
 * resources and providers, turns on pretty-printed JSON output and adds ConfigItem explicitly.
 */
package com.fs.api;

import com.fs.api.filter.CORSFilter;
import com.fs.api.item.config.ConfigItem;
import com.fs.dev.Console;

import javax.json.stream.JsonGenerator;
import javax.ws.rs.ApplicationPath;

import org.glassfish.jersey.jsonp.JsonProcessingFeature;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.server.ResourceConfig;

@ApplicationPath("/")
public class Application extends ResourceConfig
{
    /*
     * Constructor
     */
    public Application ()
    {
        super();
        Console.out.println(this + " instantiated ...");
        // init
        register(JsonProcessingFeature.class);
        register(MultiPartFeature.class);
        register(APIExceptionMapper.class);
        register(CORSFilter.class);
        // packages
        Console.out.println("register class in package : " + Application.class.getPackage().getName());
        // Scanning goes by package name, so resources in subpackages of com.fs.api are picked up
        // as well.
        this.packages(Application.class.getPackage().getName());
        // properties
        property(JsonGenerator.PRETTY_PRINTING, true);
        // classes
        registerClasses(ConfigItem.class);
    }
}
