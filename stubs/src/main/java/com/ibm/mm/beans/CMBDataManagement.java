/*
 * STAND-IN: substitui o gerenciador de dados dos beans do IBM Content Manager. Cria, altera, recupera e exclui
 * o item informado em setDataObject no repositório em memória da conexão.
 */
package com.ibm.mm.beans;

/**
 * Works on the item given to setDataObject and loads its parts from the connection when they are
 * first needed.
 */
public class CMBDataManagement {

	private final CMBConnection connection;
	private CMBItem item;

	CMBDataManagement(CMBConnection pConnection) {
		this.connection = pConnection;
	}

	public void setDataObject(CMBItem pItem) {
		this.item = pItem;
	}

	public void addContent(CMBObject pObject) throws CMBException {
		carregarPartes();
		item.getPartes().add(pObject);
	}

	public void createItem(String pEntidade) throws CMBException {
		item.setEntityName(pEntidade);
		item.setId(null);
		connection.gravar(item);
	}

	public void updateItem() throws CMBException {
		if (item.getId() == null) {
			throw new CMBException("Item ainda não criado");
		}
		carregarPartes();
		connection.gravar(item);
	}

	public void deleteItem() throws CMBException {
		connection.remover(item);
	}

	public void retrieveItem() throws CMBException {
		item.setPartes(connection.lerPartes(item));
	}

	public int getContentCount() throws CMBException {
		carregarPartes();
		return item.getPartes().size();
	}

	public Object getContent(int pIndice) throws CMBException {
		carregarPartes();
		return item.getPartes().get(pIndice);
	}

	public boolean isSupported(String pOperacao) {
		return "checkOut".equals(pOperacao) || "checkIn".equals(pOperacao);
	}

	/**
	 * No lock is taken, unlike a Content Manager checkout.
	 */
	public void checkOut() {
	}

	public void checkIn() {
	}

	private void carregarPartes() throws CMBException {
		if (item.getPartes() == null) {
			retrieveItem();
		}
	}
}
