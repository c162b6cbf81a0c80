// Stand-in for the application server's part of this name: the config documents (XML) as EMF resources of the config models.
package com.ibm.websphere.models.config;

import com.ibm.websphere.models.config.appplacement.AppplacementPackage;
import com.ibm.websphere.models.config.appplacement.impl.AppPlacementControllerImpl;
import com.ibm.websphere.models.config.appplacement.impl.AppplacementPackageImpl;
import com.ibm.websphere.models.config.autonomicrequestflowmanager.AutonomicrequestflowmanagerPackage;
import com.ibm.websphere.models.config.autonomicrequestflowmanager.impl.AutonomicRequestFlowManagerImpl;
import com.ibm.websphere.models.config.autonomicrequestflowmanager.impl.AutonomicrequestflowmanagerPackageImpl;
import com.ibm.websphere.models.config.dynamicwtctrlr.impl.DynamicWtCtrlrImpl;
import com.ibm.websphere.models.config.dynamiccluster.impl.DynamicClusterImpl;
import com.ibm.websphere.models.config.pmiservice.impl.PMIServiceImpl;
import com.ibm.websphere.models.config.process.impl.ServerImpl;
import com.ibm.websphere.models.config.process.impl.ServiceImpl;
import com.ibm.websphere.models.config.processexec.impl.JavaProcessDefImpl;
import com.ibm.websphere.models.config.processexec.impl.JavaVirtualMachineImpl;
import com.ibm.websphere.models.config.properties.impl.PropertyImpl;
import com.ibm.websphere.models.config.servicepolicy.impl.AverageResponseTimeGoalImpl;
import com.ibm.websphere.models.config.servicepolicy.impl.DiscretionaryGoalImpl;
import com.ibm.websphere.models.config.servicepolicy.impl.PercentileResponseTimeGoalImpl;
import com.ibm.websphere.models.config.servicepolicy.impl.ServiceClassImpl;
import com.ibm.websphere.models.config.servicepolicy.impl.TransactionClassImpl;
import com.ibm.websphere.models.config.servicepolicy.impl.TransactionClassModuleImpl;
import com.ibm.websphere.models.config.topology.cluster.impl.ClusterMemberImpl;
import com.ibm.websphere.models.config.topology.cluster.impl.ServerClusterImpl;
import com.ibm.websphere.models.config.topology.nodegroup.impl.NodeGroupImpl;
import com.ibm.websphere.models.config.topology.nodegroup.impl.NodeGroupMemberImpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The one mapping between the configuration documents (XML) and the config model objects: an EMF resource for
 * *.xml, in every workspace's resource factory registry and, by {@link #register} (the configuration repository
 * calls it), in EMF's global registry, so that a plain ResourceSet loads the documents too.
 * <p>
 * Each element becomes a {@link ConfigObject} of the class registered for its type: the root's element name
 * ("process:Server"), else a child's xmi:type, else the default type of its owner's feature (the child's element
 * name, e.g. "topology.cluster:ServerCluster/members"). A child of an unknown xmi:type gets the class of its
 * feature's default type and keeps its own type; an element of no known type becomes a plain ConfigObject. All
 * attributes and child elements are kept and written back (children grouped by feature); a child whose type is
 * not its feature's default is written with xmi:type, and the root declares the namespaces of the prefixes used.
 * <p>
 * A model class (e.g. topology.nodegroup.NodeGroup) is added so:
 * <ol>
 * <li>the interface, extending EObject, with the members the code calls;</li>
 * <li>its implementation, in the package's impl subpackage: {@code NodeGroupImpl extends ConfigObject implements
 * NodeGroup}, a public no-argument constructor calling {@code super("topology.nodegroup:NodeGroup")}, and accessors
 * over get/flag/set/list (e.g. {@code getMembers() { return list("members"); }});</li>
 * <li>one line in the static block below: {@code type("topology.nodegroup:NodeGroup", NodeGroupImpl::new,
 * "<owner type>/<feature>" ...)} naming the features it is the default type of, and the prefix's namespace in
 * {@code NAMESPACES} if new;</li>
 * <li>a factory or EPackage that the code asks for creates the object with its constructor (as
 * DynamicwtctrlrFactory does).</li>
 * </ol>
 */
public class ConfigResource extends ResourceImpl {
    public static final Resource.Factory FACTORY = ConfigResource::new;

    private static final Map<String, Supplier<ConfigObject>> TYPES = new HashMap<>();
    private static final Map<String, String> DEFAULTS = new HashMap<>();
    private static final Map<String, String> NAMESPACES = new HashMap<>();

    static {
        String ns = "http://www.ibm.com/websphere/appserver/schemas/";
        NAMESPACES.put("xmi", "http://www.omg.org/XMI");
        NAMESPACES.put("process", ns + "5.0/process.xmi");
        NAMESPACES.put("pmiservice", ns + "5.0/pmiservice.xmi");
        NAMESPACES.put("properties", ns + "5.0/properties.xmi");
        NAMESPACES.put("topology.cluster", ns + "5.0/topology.cluster.xmi");
        NAMESPACES.put("dynamicwtctrlr", ns + "6.0/dynamicwtctrlr.xmi");
        type("process:Server", ServerImpl::new);
        type("process:Service", ServiceImpl::new, "process:Server/services");
        type("pmiservice:PMIService", PMIServiceImpl::new);
        type("properties:Property", PropertyImpl::new, "dynamicwtctrlr:DynamicWtCtrlr/property");
        type("topology.cluster:ServerCluster", ServerClusterImpl::new);
        type("topology.cluster:ClusterMember", ClusterMemberImpl::new, "topology.cluster:ServerCluster/members");
        type("dynamicwtctrlr:DynamicWtCtrlr", DynamicWtCtrlrImpl::new);
        NAMESPACES.put("servicepolicy", ns + "6.0/servicepolicy.xmi");
        NAMESPACES.put("autonomicrequestflowmanager", AutonomicrequestflowmanagerPackage.eNS_URI);
        NAMESPACES.put("dynamiccluster", ns + "6.0/dynamiccluster.xmi");
        NAMESPACES.put("topology.nodegroup", ns + "6.0/topology.nodegroup.xmi");
        type("servicepolicy:ServiceClass", ServiceClassImpl::new);
        type("servicepolicy:AverageResponseTimeGoal", AverageResponseTimeGoalImpl::new);
        type("servicepolicy:PercentileResponseTimeGoal", PercentileResponseTimeGoalImpl::new);
        type("servicepolicy:DiscretionaryGoal", DiscretionaryGoalImpl::new);
        type("servicepolicy:TransactionClass", TransactionClassImpl::new, "servicepolicy:ServiceClass/transactionClasses");
        type("servicepolicy:TransactionClassModule", TransactionClassModuleImpl::new,
                "servicepolicy:TransactionClass/transactionClassModules");
        type("autonomicrequestflowmanager:AutonomicRequestFlowManager", AutonomicRequestFlowManagerImpl::new);
        type("dynamiccluster:DynamicCluster", DynamicClusterImpl::new);
        type("topology.nodegroup:NodeGroup", NodeGroupImpl::new);
        type("topology.nodegroup:NodeGroupMember", NodeGroupMemberImpl::new, "topology.nodegroup:NodeGroup/members");
        type("properties:Property", PropertyImpl::new, "autonomicrequestflowmanager:AutonomicRequestFlowManager/properties",
                "dynamiccluster:DynamicCluster/properties", "topology.nodegroup:NodeGroup/properties");
        EPackage.Registry.INSTANCE.put(AutonomicrequestflowmanagerPackage.eNS_URI, new AutonomicrequestflowmanagerPackageImpl());
        NAMESPACES.put("appplacement", AppplacementPackage.eNS_URI);
        NAMESPACES.put("processexec", ns + "5.0/processexec.xmi");
        type("appplacement:AppPlacementController", AppPlacementControllerImpl::new);
        type("properties:Property", PropertyImpl::new, "appplacement:AppPlacementController/properties");
        type("processexec:JavaProcessDef", JavaProcessDefImpl::new, "process:Server/processDefinitions");
        type("processexec:JavaVirtualMachine", JavaVirtualMachineImpl::new, "processexec:JavaProcessDef/jvmEntries");
        EPackage.Registry.INSTANCE.put(AppplacementPackage.eNS_URI, new AppplacementPackageImpl());
    }

    /** Registers a model type: its class, and the features ("owner type/feature") whose children are of it by default. */
    static void type(String type, Supplier<ConfigObject> factory, String... defaultFor) {
        TYPES.put(type, factory);
        for (String feature : defaultFor) {
            DEFAULTS.put(feature, type);
        }
    }

    /** The document in this file, loaded. */
    public static Resource load(File file) throws IOException {
        Resource resource = FACTORY.createResource(URI.createFileURI(file.getAbsolutePath()));
        resource.load(Collections.emptyMap());
        return resource;
    }

    /** Makes *.xml load through this mapping in a plain ResourceSet. */
    public static void register() {
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("xml", FACTORY);
    }

    /** An object of the type's class, else of the default type's class, else a plain ConfigObject; of the type. */
    private static ConfigObject create(String type, String defaultType) {
        Supplier<ConfigObject> factory = TYPES.getOrDefault(type, TYPES.get(defaultType));
        ConfigObject object = factory == null ? new ConfigObject(type) : factory.get();
        object.type = type;
        return object;
    }

    public ConfigResource(URI uri) {
        super(uri);
    }

    protected void doLoad(InputStream in, Map<?, ?> options) throws IOException {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            getContents().add(read(root, root.getTagName(), null));
        } catch (Exception e) {
            throw e instanceof IOException ? (IOException) e : new IOException("cannot read " + getURI() + ": " + e, e);
        }
    }

    private static ConfigObject read(Element element, String type, String defaultType) {
        ConfigObject object = create(type, defaultType);
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            object.attributes.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element child = (Element) n;
                String childDefault = DEFAULTS.get(type + "/" + child.getTagName());
                String childType = child.hasAttribute("xmi:type") ? child.getAttribute("xmi:type") : childDefault;
                object.list(child.getTagName()).add(read(child, childType, childDefault));
            }
        }
        return object;
    }

    protected void doSave(OutputStream out, Map<?, ?> options) throws IOException {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            document.setXmlStandalone(true);
            Set<String> prefixes = new TreeSet<>();
            for (Object root : getContents()) {
                ConfigObject object = (ConfigObject) root;
                Element element = write(document, object, object.type, object.type, prefixes);
                for (String prefix : prefixes) {
                    if (NAMESPACES.containsKey(prefix) && !element.hasAttribute("xmlns:" + prefix)) {
                        element.setAttribute("xmlns:" + prefix, NAMESPACES.get(prefix));
                    }
                }
                document.appendChild(element);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(document), new StreamResult(out));
        } catch (Exception e) {
            throw e instanceof IOException ? (IOException) e : new IOException("cannot write " + getURI() + ": " + e, e);
        }
    }

    private static Element write(Document document, ConfigObject object, String name, String defaultType, Set<String> prefixes) {
        Element element = document.createElement(name);
        object.attributes.forEach(element::setAttribute);
        if (object.type != null && !object.type.equals(defaultType)) {
            element.setAttribute("xmi:type", object.type);
        }
        Set<String> names = new TreeSet<>(object.attributes.keySet());
        names.add(name);
        names.add(element.getAttribute("xmi:type"));
        for (String qualified : names) {
            if (qualified.indexOf(':') > 0 && !qualified.startsWith("xmlns")) {
                prefixes.add(qualified.substring(0, qualified.indexOf(':')));
            }
        }
        for (Map.Entry<String, EList<ConfigObject>> feature : object.features.entrySet()) {
            String featureDefault = DEFAULTS.get(object.type + "/" + feature.getKey());
            for (ConfigObject child : feature.getValue()) {
                element.appendChild(write(document, child, feature.getKey(), featureDefault, prefixes));
            }
        }
        return element;
    }
}
